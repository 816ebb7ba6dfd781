/*
 * Mixin accessor that reads the padding field of TextureAtlasSprite through a prefixed getter.
 */
package dev.cinq.reactivetotems.mixin;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(TextureAtlasSprite.class)
public interface TextureAtlasSpriteAccessor {
    @Accessor("padding")
    int reactiveTotems$getPadding();
}
