// Stand-in for the game's world: its dimension keys.
package net.minecraft.world.level;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public abstract class Level {
    /**
     * Unlike the game's, these keys carry no registry.
     */
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.withDefaultNamespace("overworld")),
            NETHER = new ResourceKey<>(Identifier.withDefaultNamespace("the_nether")), END = new ResourceKey<>(Identifier.withDefaultNamespace("the_end"));
}
