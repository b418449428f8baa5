package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Stand-in for the loader's note block events. */
public abstract class NoteBlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final int noteId;

    /**
     * The state is dropped here, while NeoForge's note block events keep it and let handlers
     * change the note and instrument.
     */
    protected NoteBlockEvent(LevelAccessor level, BlockPos pos, BlockState state, int noteId) {
        this.level = level;
        this.pos = pos;
        this.noteId = noteId;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public int getVanillaNoteId() {
        return noteId;
    }

    /** Fired when a note block plays; cancelling it silences the note. */
    public static class Play extends NoteBlockEvent implements ICancellableEvent {
        private final NoteBlockInstrument instrument;

        public Play(LevelAccessor level, BlockPos pos, BlockState state, int note, NoteBlockInstrument instrument) {
            super(level, pos, state, note);
            this.instrument = instrument;
        }

        public NoteBlockInstrument getInstrument() {
            return instrument;
        }
    }
}
