/*
 * Per-speaker state that the link code sets through setActive: whether the speaker is playing,
 * which disc, and a volume that starts at 80. It also sends note particles at the speaker's
 * position. These go out from the server only and are shown at a height suited to floor or ceiling
 * speakers.
 */
package net.ralderen.betterdiscs.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.ralderen.betterdiscs.init.ModBlockEntities;

/**
 * A speaker's state: whether it plays with its linked source, which disc, and its volume (0-100).
 */
public class SpeakerBlockEntity extends BlockEntity {
    private boolean active;
    private ItemStack currentDisc = ItemStack.EMPTY;
    private int volume = 80;

    public SpeakerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPEAKER.get(), pos, state);
    }

    /**
     * The active flag and the disc are always set together, so a stop call passes the disc it
     * wants to keep, or EMPTY.
     */
    public void setActive(boolean active, ItemStack disc) {
        this.active = active;
        this.currentDisc = disc;
        setChanged();
    }

    public boolean isActive() {
        return active;
    }

    public ItemStack getCurrentDisc() {
        return currentDisc;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * A note particle above the speaker, as a note block shows.
     */
    public void spawnParticlesForNoteBlock() {
        // The offset is from the block's bottom, so 1.2 puts the particle just above its top face.
        spawnNoteParticle(1.2D);
    }

    /**
     * A ceiling speaker hangs from above, so the particle shows below it.
     */
    public void spawnParticlesForNoteblockCeiling() {
        spawnNoteParticle(-0.2D);
    }

    private void spawnNoteParticle(double yOffset) {
        // On a client level this does nothing; particles reach clients through the server's
        // sendParticles.
        if (level instanceof ServerLevel serverLevel) {
            // With a count of 0 the x offset picks the note's colour.
            double colour = serverLevel.getRandom().nextInt(25) / 24.0D;
            serverLevel.sendParticles(ParticleTypes.NOTE, worldPosition.getX() + 0.5D, worldPosition.getY() + yOffset,
                    worldPosition.getZ() + 0.5D, 0, colour, 0.0D, 0.0D, 1.0D);
        }
    }
}
