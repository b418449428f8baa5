package net.minecraft.world.level.gameevent;

import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for the game's game events (vibrations) the jukebox emits. */
public record GameEvent(String name) {
    public static final GameEvent JUKEBOX_PLAY = new GameEvent("jukebox_play");

    public record Context(BlockState affectedState) {
        public static Context of(BlockState state) {
            return new Context(state);
        }
    }
}
