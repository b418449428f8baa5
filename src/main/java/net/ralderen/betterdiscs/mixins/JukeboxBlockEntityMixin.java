/*
 * Takes over jukebox playback on the server. Inserting a disc starts either custom or vanilla
 * audio through the speaker link utilities, shows a now-playing line to nearby players and marks
 * the jukebox active. The replaced tick counts ticks against the disc's length and stops playback
 * at the end. Pop-out, or an insert that leaves the slot empty, stops playback early. The added
 * fields hold the state these hooks share: the active flag, elapsed ticks, duration in ticks, and
 * a copy of the custom disc that decides which stop path runs.
 */
package net.ralderen.betterdiscs.mixins;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.JukeboxSongPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.ralderen.betterdiscs.BetterMusicDiscs;
import net.ralderen.betterdiscs.JukeboxVolumeAccess;
import net.ralderen.betterdiscs.item.CustomMusicDiscItem;
import net.ralderen.betterdiscs.util.audio.JukeboxLinkUtil;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(JukeboxBlockEntity.class)
public abstract class JukeboxBlockEntityMixin implements JukeboxVolumeAccess {

    /**
     * Volume reported through the access interface; it starts at 80 and the setter stores whatever
     * value it is given.
     */
    @Unique
    public int betterDiscs$volume = 80; // default value = 80
    /**
     * A non-empty stack here holding a CustomMusicDiscItem selects the custom stop path in tick
     * and pop-out; any other value selects the vanilla path.
     */
    @Unique
    private ItemStack betterDiscs$currentCustomDisc = ItemStack.EMPTY;
    /**
     * Play length in ticks, set on insert (custom seconds times 20, or the vanilla song length)
     * and reset to 0 by stop.
     */
    @Unique
    private int betterDiscs$discDuration = 0;
    /**
     * Counted up by tick while active and reset to 0 on each insert and on stop.
     */
    @Unique
    private int betterDiscs$ticksSinceSongStarted = 0;
    /**
     * True from a successful insert until stop; tick does nothing while it is false.
     */
    @Unique
    public boolean betterDiscs$isActive = false;

    /**
     * Vanilla song player, used here to load the song without playing it, to read it for the level
     * event, and to stop it.
     */
    @Shadow
    @Final
    private JukeboxSongPlayer jukeboxSongPlayer;

    @Shadow
    public abstract JukeboxSongPlayer getSongPlayer();

    @Override
    public int betterDiscs$getVolume() {
        return this.betterDiscs$volume;
    }

    @Override
    public void betterDiscs$setVolume(int volume) {
        // setChanged flags the block entity as modified so its chunk is marked for saving.
        this.betterDiscs$volume = volume;
        ((JukeboxBlockEntity)(Object)this).setChanged();
    }

    @Override
    public void betterDiscs$setActive(boolean active) {
        this.betterDiscs$isActive = active;
        ((JukeboxBlockEntity)(Object)this).setChanged();
    }

    @Override
    public boolean betterDiscs$isActive() {
        return this.betterDiscs$isActive;
    }

    // This allows us to properly shadow JukeboxBlockEntity's notifyItemChangedInJukebox method
    @Shadow
    protected abstract void notifyItemChangedInJukebox(boolean hasRecord);
    /**
     * Written directly by setTheItem, because on the server the vanilla body that would set it is
     * cancelled.
     */
    @Shadow private ItemStack item;

    /**
     * @reason - Return true if the player is putting a CustomMusicDiscItem into an empty jukebox slot
     */
    @Inject(method = "canPlaceItem", at = @At("TAIL"), cancellable = true)
    public void canPlaceItem(int slot, ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // At TAIL vanilla has already chosen its answer; this only ever turns it to true, for a
        // custom disc going into an empty slot, and otherwise leaves vanilla's result.
        JukeboxBlockEntity self = (JukeboxBlockEntity)(Object)this;
        if (stack.getItem() instanceof CustomMusicDiscItem && self.getItem(slot).isEmpty()) {
            cir.setReturnValue(true);
        }
    }

    /**
     * On the client nothing happens here and vanilla setTheItem runs; on the server this stores
     * the stack, notifies the change, and starts or ends playback.
     */
    @Inject(method = "setTheItem", at = @At("HEAD"), cancellable = true)
    public void setTheItem(ItemStack record, CallbackInfo ci) {
        JukeboxBlockEntity jukebox = (JukeboxBlockEntity)(Object)this;

        if (jukebox.getLevel() instanceof ServerLevel serverLevel) {
            // On the server the vanilla logic is replaced entirely
            ci.cancel();

            this.item = record;
            boolean containRecord = !this.item.isEmpty();
            // An empty stack or one without song data gives an empty Optional, which sends control
            // to the else branch.
            Optional<Holder<JukeboxSong>> songHolder = JukeboxSong.fromStack(jukebox.getLevel().registryAccess(), this.item);
            // Notified before playback starts, so the change is reported even when no song is
            // found.
            notifyItemChangedInJukebox(containRecord);

            if (containRecord && songHolder.isPresent()) {
                // Restarts the elapsed count so tick measures from this insert.
                betterDiscs$ticksSinceSongStarted  = 0;
                // Loads the song at position 0 without starting vanilla playback, so the registry
                // id read below belongs to this disc.
                jukeboxSongPlayer.setSongWithoutPlaying(songHolder.get(), 0L);

                // Handle custom vs vanilla record logic
                Component nowPlaying;
                if (this.item.getItem() instanceof CustomMusicDiscItem) {
                    BetterMusicDiscs.customAudioDebugging("(JukeboxBlockEntityMixin) - Inserted Custom Record");

                    // Copied so later changes to the slot's stack don't alter the record that
                    // chooses the stop path.
                    betterDiscs$currentCustomDisc = this.item.copy();
                    String trackName = CustomMusicDiscItem.getTrackName(record);

                    nowPlaying = Component.translatable("text.betterdiscs.nowPlaying")
                            .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                            .append(Component.literal(trackName)
                                    .withStyle(ChatFormatting.AQUA));

                    double durationSeconds = CustomMusicDiscItem.getDuration(this.item);
                    // Seconds to ticks at 20 per second, truncated: 185.5 s gives 3710 ticks.
                    betterDiscs$discDuration = (int)(durationSeconds * 20);

                    // Start playing the custom audio
                    JukeboxLinkUtil.playCustomRecord(serverLevel, jukebox.getBlockPos(), this.item);
                } else {
                    BetterMusicDiscs.debugging("(JukeboxBlockEntityMixin) - Playing Vanilla record");
                    // A custom disc taken out before may have left its copy; this one is no custom disc
                    betterDiscs$currentCustomDisc = ItemStack.EMPTY;
                    JukeboxSong song = songHolder.get().value();
                    String trackName = song.description().getString();

                    nowPlaying = Component.translatable("text.betterdiscs.nowPlaying")
                            .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                            .append(Component.literal(trackName)
                                    .withStyle(ChatFormatting.AQUA));
                    // The vanilla length already comes in ticks, so no conversion is needed.
                    betterDiscs$discDuration = song.lengthInTicks();

                    JukeboxLinkUtil.playVanillaRecord(serverLevel, jukebox.getBlockPos(), this.item);
                }

                // Send title message to all players within 64 blocks
                betterDiscs$sendRecordTitle(jukebox, serverLevel, nowPlaying);

                // Set only after audio has started; this also marks the block entity changed.
                betterDiscs$setActive(true);

                // Numeric registry id of the loaded song, sent as the data value of the level
                // event below.
                int songId = serverLevel.registryAccess().registryOrThrow(Registries.JUKEBOX_SONG).getId(this.jukeboxSongPlayer.getSong());
                // 1010: jukebox song level event
                serverLevel.levelEvent(null, 1010, jukebox.getBlockPos(), songId);
                // Neighbouring blocks are updated so they re-check their state against the changed
                // jukebox.
                serverLevel.updateNeighborsAt(jukebox.getBlockPos(), jukebox.getBlockState().getBlock());
            } else {
                BetterMusicDiscs.debugging("(JukeboxBlockEntityMixin) - Does not contain record, or SongHolder is not present!");
                // As vanilla stops here: a disc taken out without pop-out (a hopper) stops as pop-out does
                if (betterDiscs$isActive) {
                    // Reuses the pop-out hook as the stop path; it runs only if a song is still
                    // active, so emptying an idle jukebox does nothing more.
                    beforePopOutTheItem(ci);
                }
            }
        }
    }

    // Send message to all players within 64 blocks
    @Unique
    private void betterDiscs$sendRecordTitle(JukeboxBlockEntity jukebox, ServerLevel serverLevel, Component nowPlaying) {
        // inflate(64) grows the one-block box by 64 on each side, so the area is a cube: a player
        // 64 blocks away on every axis still gets the message.
        for (ServerPlayer player : serverLevel.getEntitiesOfClass(
                ServerPlayer.class,
                new AABB(jukebox.getBlockPos()).inflate(64)
        )) {
            // Passing true shows the message on the action bar instead of in chat.
            player.displayClientMessage(nowPlaying, true);
        }
    }

    /**
     * Runs at HEAD so audio stops before vanilla takes the disc out; setTheItem also calls this
     * directly, and on the client it does nothing.
     */
    @Inject(method = "popOutTheItem", at = @At("HEAD"))
    public void beforePopOutTheItem(CallbackInfo ci) {
        JukeboxBlockEntity jukebox = (JukeboxBlockEntity)(Object)this;
        if (jukebox.getLevel() instanceof ServerLevel serverLevel) {
            // A stored custom copy means custom audio is linked; otherwise the speakers are
            // released as for a vanilla disc.
            if (!betterDiscs$currentCustomDisc.isEmpty() && betterDiscs$currentCustomDisc.getItem() instanceof CustomMusicDiscItem) {
                BetterMusicDiscs.debugging("Stopping custom disc playback");
                JukeboxLinkUtil.stopCustomRecord(serverLevel, jukebox.getBlockPos());
                // After a custom song ends naturally the copy stays until the disc pops out or a
                // vanilla disc goes in.
                betterDiscs$currentCustomDisc = ItemStack.EMPTY;
            } else {
                BetterMusicDiscs.debugging("(JukeboxBlockEntityMixin) - Stopping vanilla playback");
                JukeboxLinkUtil.deactivateSpeakersJukebox(serverLevel, jukebox.getBlockPos());
            }
            // Acts only while active, so a song that tick has already ended is not stopped twice.
            betterDiscs$stop(jukebox.getLevel(), jukebox.getBlockState());
        }
    }

    /**
     * @reason Replaces the vanilla tick; tracks playback time and stops the record when it ends
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private static void tick(Level level, BlockPos blockPos, BlockState blockState, JukeboxBlockEntity jukebox, CallbackInfo ci) {
        // Cancelled first, so vanilla's tick never runs on either side; everything below runs only
        // on the server while active.
        ci.cancel();

        // Casting the block entity to this mixin reaches its added fields from the static tick.
        JukeboxBlockEntityMixin mixin = (JukeboxBlockEntityMixin)(Object)jukebox;
        if (mixin == null) {
            BetterMusicDiscs.warn("JukeboxSpeaker - JukeblockBlockEntityMixin is NULL! fatal Jukebox error");
            return;
        }
        if (mixin.betterDiscs$isActive && level instanceof ServerLevel serverLevel) {
            // Check if this is a custom disc
            boolean isCustomRecord = !mixin.betterDiscs$currentCustomDisc.isEmpty() &&
                    mixin.betterDiscs$currentCustomDisc.getItem() instanceof CustomMusicDiscItem;

            // Incremented before the comparison: with a duration of 3710, stop fires on the 3710th
            // active tick, and a duration of 0 stops on the first.
            mixin.betterDiscs$ticksSinceSongStarted ++;

            // Handle vanilla records
            if (!isCustomRecord) {
                if (mixin.betterDiscs$ticksSinceSongStarted >= mixin.betterDiscs$discDuration) {
                    mixin.betterDiscs$stop(jukebox.getLevel(), blockState);
                    JukeboxLinkUtil.deactivateSpeakersJukebox(serverLevel, blockPos);
                }
            }
            // Handle custom records
            else {
                // Same end test as for vanilla, but it stops the custom audio link instead of
                // releasing speakers.
                if (mixin.betterDiscs$ticksSinceSongStarted >= mixin.betterDiscs$discDuration) {
                    mixin.betterDiscs$stop(jukebox.getLevel(), blockState);
                    JukeboxLinkUtil.stopCustomRecord(serverLevel, jukebox.getBlockPos());
                }
            }

            // Keep the particle/event effects
            if (mixin.betterDiscs$shouldEmitPlayingEvent()) {
                // The first effects come at tick 20, because the count is incremented before this
                // check, and then every 20 ticks; they also fire on the stopping tick if that
                // count is a multiple of 20.
                serverLevel.gameEvent(GameEvent.JUKEBOX_PLAY, blockPos, GameEvent.Context.of(blockState));
                betterDiscs$spawnMusicParticles(serverLevel, blockPos);
            }
        }
    }

    @Unique
    private void betterDiscs$stop(LevelAccessor level, @Nullable BlockState state) {
        // The flag guard means repeated calls from tick, pop-out and an emptying insert stop the
        // vanilla player only once.
        if (this.betterDiscs$isActive) {
            this.betterDiscs$setActive(false);
            this.betterDiscs$ticksSinceSongStarted = 0;
            this.betterDiscs$discDuration = 0;
            // Every caller here passes the jukebox's current block state.
            this.jukeboxSongPlayer.stop(level, state);
        }
    }

    @Unique
    private static void betterDiscs$spawnMusicParticles(Level pLevel, BlockPos pPos) {
        if (pLevel instanceof ServerLevel serverlevel) {
            // 1.2 above the bottom centre puts the particle 0.2 blocks over the block's top face.
            Vec3 vec3 = Vec3.atBottomCenterOf(pPos).add(0.0D, 1.2F, 0.0D);
            // nextInt(4) / 24 gives one of 0, 1/24, 2/24 or 3/24.
            float noteColor = pLevel.getRandom().nextInt(4) / 24.0F;
            // With a count of 0 the x offset acts as the note's colour and the last argument as
            // speed, so a single note of that colour appears.
            serverlevel.sendParticles(ParticleTypes.NOTE, vec3.x(), vec3.y(), vec3.z(), 0, noteColor, 0.0D, 0.0D, 1.0D);
        }
    }

    @Unique
    private boolean betterDiscs$shouldEmitPlayingEvent() {
        // True whenever elapsed ticks are a multiple of 20, which is once per second of play.
        return this.betterDiscs$ticksSinceSongStarted % 20L == 0L;
    }
}
