package net.minecraft.world.level.block.state.properties;

/** Stand-in for the game's block state property (a named value). */
public record Property<T>(String name, Class<T> type) {
}
