// Stand-in for a sprite's pixels; in the game Mixin adds the accessor.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import dev.cinq.reactivetotems.mixin.SpriteContentsAccessor;

public record SpriteContents(NativeImage originalImage) implements SpriteContentsAccessor {
    @Override public NativeImage reactiveTotems$getOriginalImage() { return originalImage; }
}
