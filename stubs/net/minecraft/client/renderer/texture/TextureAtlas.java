// Stand-in for the game's texture atlas: its sprites and its texture.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.Map;

import net.minecraft.resources.Identifier;

public record TextureAtlas(NativeImage texture, Map<Identifier, TextureAtlasSprite> sprites) {
    public TextureAtlasSprite getSprite(Identifier id) { return sprites.get(id); }
    public NativeImage getTexture() { return texture; }
}
