/*
 * Records, for each player, which disc is playing and when it started. Each tick drops the entries
 * whose duration has passed in wall-clock time and sends the server one C2SShuffleMp3Message for
 * each entry dropped. startTracking replaces any earlier entry for the same player, and
 * stopTracking removes an entry without notifying the server.
 */
package net.ralderen.betterdiscs.client.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;
import net.ralderen.betterdiscs.network.C2S.C2SShuffleMp3Message;

@OnlyIn(Dist.CLIENT)
public class MusicPlayerTracker {

    /**
     * The concurrent map lets tick remove entries while other calls add or remove them.
     */
    private static final Map<Player, MusicPlaybackInfo> playingDiscs = new ConcurrentHashMap<>();

    public static class MusicPlaybackInfo {
        public long startTime;
        public int durationTicks;
        public ResourceLocation discId;

        public MusicPlaybackInfo(ResourceLocation discId, int durationTicks) {
            // Uses wall-clock time, so elapsed time does not depend on how many game ticks have
            // run.
            this.startTime = System.currentTimeMillis();
            this.durationTicks = durationTicks;
            this.discId = discId;
        }

        public boolean isFinished() {
            long elapsedMs = System.currentTimeMillis() - startTime;
            // At 20 ticks per second, a duration of 1200 ticks is 60000 ms, one minute.
            long durationMs = durationTicks * 50L; // 50ms por tick
            return elapsedMs >= durationMs;
        }
    }

    public static void startTracking(Player player, ResourceLocation discId, int duration) {
        playingDiscs.put(player, new MusicPlaybackInfo(discId, duration));
    }

    public static void stopTracking(Player player) {
        playingDiscs.remove(player);
    }

    public static void tick() {
        // Each finished entry is reported and removed in the same pass, so its message is sent
        // only once.
        playingDiscs.entrySet().removeIf(entry -> {
            MusicPlaybackInfo info = entry.getValue();
            if (info.isFinished()) {
                // Notifica al servidor que la reproducción terminó
                PacketDistributor.sendToServer(new C2SShuffleMp3Message());
                return true;
            }
            return false;
        });
    }
}
