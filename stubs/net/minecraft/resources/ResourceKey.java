// Stand-in for the game's typed resource key.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {}
