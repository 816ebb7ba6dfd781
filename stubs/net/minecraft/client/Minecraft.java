// Stand-in for the game client; player and level are null outside a world.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    private final AtlasManager atlasManager = new AtlasManager();

    public static Minecraft getInstance() { return INSTANCE; }
    public AtlasManager getAtlasManager() { return atlasManager; }

    public record LocalPlayer(boolean underWater, float health) {
        public boolean isUnderWater() { return underWater; }
        public float getHealth() { return health; }
        /**
         * Fixed at 20 here; the game reads the max health attribute.
         */
        public float getMaxHealth() { return 20; }
    }

    public record ClientLevel(ResourceKey<Level> dimension, boolean thundering, int skyDarken, long gameTime) {
        public boolean isThundering() { return thundering; }
        /**
         * Fixed here; the game derives it from time and weather.
         */
        public int getSkyDarken() { return skyDarken; }
        public long getGameTime() { return gameTime; }
    }

    public static class AtlasManager {
        public final Map<Identifier, TextureAtlas> atlases = new HashMap<>();

        public TextureAtlas getAtlasOrThrow(Identifier id) { return Objects.requireNonNull(atlases.get(id), "No such atlas"); }
    }
}
