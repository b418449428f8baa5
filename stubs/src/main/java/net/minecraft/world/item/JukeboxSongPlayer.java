/*
 * Song player whose tick stops once the count reaches the song length, e.g. 20 ticks for a
 * one-second song, with no game events; the game's waits 20 more ticks.
 */
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for the game's jukebox song player: which song plays and for how long it has. */
public class JukeboxSongPlayer {
    private final Runnable onSongChanged;
    private final BlockPos blockPos;
    private Holder<JukeboxSong> song;
    private long ticksSinceSongStarted;

    public JukeboxSongPlayer(Runnable onSongChanged, BlockPos blockPos) {
        this.onSongChanged = onSongChanged;
        this.blockPos = blockPos;
    }

    public JukeboxSong getSong() {
        return song == null ? null : song.value();
    }

    public void setSongWithoutPlaying(Holder<JukeboxSong> song, long ticksSinceSongStarted) {
        this.song = song;
        this.ticksSinceSongStarted = ticksSinceSongStarted;
    }

    public void play(LevelAccessor level, Holder<JukeboxSong> song) {
        this.song = song;
        this.ticksSinceSongStarted = 0;
        level.levelEvent(null, 1010, blockPos, level.registryAccess().<JukeboxSong>registryOrThrow(
                net.minecraft.core.registries.Registries.JUKEBOX_SONG).getId(song.value()));
        onSongChanged.run();
    }

    public void stop(LevelAccessor level, BlockState state) {
        if (song != null) {
            song = null;
            ticksSinceSongStarted = 0;
            level.levelEvent(null, 1011, blockPos, 0);
            onSongChanged.run();
        }
    }

    public void tick(LevelAccessor level, BlockState state) {
        if (song != null) {
            if (++ticksSinceSongStarted >= song.value().lengthInTicks()) {
                stop(level, state);
            }
        }
    }
}
