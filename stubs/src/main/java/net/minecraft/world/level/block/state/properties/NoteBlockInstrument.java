package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** Stand-in for the game's note block instruments and their sounds. */
public enum NoteBlockInstrument {
    /**
     * Only harp exists here; the game has many instruments.
     */
    HARP;

    private final Holder<SoundEvent> soundEvent = SoundEvents.register("block.note_block." + getSerializedName());

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public Holder<SoundEvent> getSoundEvent() {
        return soundEvent;
    }
}
