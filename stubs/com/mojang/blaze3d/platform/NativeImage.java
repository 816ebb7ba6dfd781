// Stand-in for Blaze3D's image: ARGB pixels in memory.
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width, height;
    private final int[] pixels;

    public NativeImage(int width, int height) { this.width = width; this.height = height; pixels = new int[width * height]; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    /**
     * Overflowing x wraps rows here; the game's image throws.
     */
    public int getPixel(int x, int y) { return pixels[x + y * width]; }
    public void setPixel(int x, int y, int color) { pixels[x + y * width] = color; }
    public int[] getPixels() { return pixels.clone(); }
}
