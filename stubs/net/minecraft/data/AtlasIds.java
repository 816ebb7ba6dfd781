// Stand-in for the game's atlas ids.
package net.minecraft.data;

import net.minecraft.resources.Identifier;

public final class AtlasIds {
    public static final Identifier ITEMS = Identifier.withDefaultNamespace("items");
}
