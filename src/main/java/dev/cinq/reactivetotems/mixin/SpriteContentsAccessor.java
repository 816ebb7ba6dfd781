/*
 * Mixin accessor that lets other code read the originalImage field of SpriteContents through a
 * prefixed getter.
 */
package dev.cinq.reactivetotems.mixin;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.SpriteContents;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SpriteContents.class)
public interface SpriteContentsAccessor {
    @Accessor("originalImage")
    NativeImage reactiveTotems$getOriginalImage();
}
