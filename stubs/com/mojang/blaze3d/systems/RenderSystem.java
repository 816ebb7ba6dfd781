// Stand-in for Blaze3D's RenderSystem: textures are images in memory.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.NativeImage;

public final class RenderSystem {
    public interface GpuDevice { CommandEncoder createCommandEncoder(); }
    public interface CommandEncoder { void writeToTexture(NativeImage texture, NativeImage image, int mipLevel, int depthOrLayer, int x, int y); }

    /**
     * Ignores mipLevel here; the game's encoder writes that mip level.
     */
    private static final GpuDevice DEVICE = () -> (texture, image, mipLevel, depthOrLayer, x, y) -> {
        for (int j = 0; j < image.getHeight(); j++)
            for (int i = 0; i < image.getWidth(); i++) texture.setPixel(x + i, y + j, image.getPixel(i, j));
    };

    public static GpuDevice getDevice() { return DEVICE; }
}
