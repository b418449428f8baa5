package net.minecraft.world.level.block.state.properties;

/** Stand-in for the game's block state properties the host's blocks use. */
public final class BlockStateProperties {
    public static final Property<Boolean> HAS_RECORD = new Property<>("has_record", Boolean.class);
    /**
     * No 0 to 24 range here, unlike the game.
     */
    public static final Property<Integer> NOTE = new Property<>("note", Integer.class);
    public static final Property<NoteBlockInstrument> NOTEBLOCK_INSTRUMENT = new Property<>("instrument", NoteBlockInstrument.class);
}
