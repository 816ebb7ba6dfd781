// Stand-in for a sprite in an atlas; in the game Mixin adds the accessor.
package net.minecraft.client.renderer.texture;

import dev.cinq.reactivetotems.mixin.TextureAtlasSpriteAccessor;

public record TextureAtlasSprite(SpriteContents contents, int x, int y, int padding) implements TextureAtlasSpriteAccessor {
    public int getX() { return x; }
    public int getY() { return y; }
    @Override public int reactiveTotems$getPadding() { return padding; }
}
