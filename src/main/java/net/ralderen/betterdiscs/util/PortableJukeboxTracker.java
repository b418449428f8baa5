/*
 * Tracks, on the server, which players have a portable jukebox playing, along with the disc and
 * volume, and keeps clients informed. startPlaying records an entry and then either passes a
 * custom song to the speaker link utility or broadcasts a play message. tick sends each holder's
 * position to nearby players every other game tick. stopPlaying removes the entry and broadcasts a
 * stop message.
 */
package net.ralderen.betterdiscs.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.ralderen.betterdiscs.data.InventorySpeakerSavedData;
import net.ralderen.betterdiscs.network.portablejukebox.S2C.S2CSyncPortableJukeboxMessage;
import net.ralderen.betterdiscs.network.portablejukebox.S2C.S2CSyncPortableJukeboxPosMessage;
import net.ralderen.betterdiscs.network.portablejukebox.S2C.S2CSyncStopPortableJukeboxMessage;
import net.ralderen.betterdiscs.util.audio.InventorySpeakerLinkUtil;

public class PortableJukeboxTracker {
    /**
     * Keyed by holder UUID, so starting again for the same player overwrites that player's
     * previous entry instead of adding a second one.
     */
    private static final Map<UUID, JukeboxData> ACTIVE_JUKEBOXES = new HashMap<>();

    public static class JukeboxData {
        public final Player holder;
        public final ItemStack currentDisc;
        public final float volume;

        public JukeboxData(Player holder, ItemStack currentDisc, float volume) {
            this.holder = holder;
            this.currentDisc = currentDisc;
            this.volume = volume;
        }
    }

    public static void tick(MinecraftServer server) {
        for (Map.Entry<UUID, JukeboxData> entry : ACTIVE_JUKEBOXES.entrySet()) {
            JukeboxData data = entry.getValue();

            // Uses the holder's own level clock, so a position update goes out only on even game
            // times, that is every second tick.
            if (data.holder.level().getGameTime() % 2 == 0) {
                sendPositionUpdateToNearbyPlayers(data);
            }
        }
    }

    public static void startPlaying(Level level, Player holder, ItemStack currentDisc, InventorySpeakerSavedData data, float volume, boolean isCustomSong) {
        ACTIVE_JUKEBOXES.put(holder.getUUID(), new JukeboxData(holder, currentDisc, volume));

        if (isCustomSong) {
            // The level is cast to ServerLevel here, so a custom song must be started with a
            // server level.
            InventorySpeakerLinkUtil.playCustomRecord((ServerLevel) level, holder, currentDisc, data, true);
        } else {
            sendPlaySoundToNearbyPlayers(holder, currentDisc, volume);
        }
    }

    public static void stopPlaying(Player holder) {
        ACTIVE_JUKEBOXES.remove(holder.getUUID());
        sendStopSoundToNearbyPlayers(holder);
    }

    private static void sendPlaySoundToNearbyPlayers(Player holder, ItemStack currentDisc, float scaledVolume) {
        PacketDistributor.sendToAllPlayers(new S2CSyncPortableJukeboxMessage(currentDisc, scaledVolume, holder.getUUID(), holder.getPosition(0f), false, "null", 16));
    }

    private static void sendPositionUpdateToNearbyPlayers(JukeboxData data) {
        ServerLevel level = (ServerLevel) data.holder.level();
        for (ServerPlayer nearbyPlayer : level.players()) {
            // Compares squared distances to avoid a square root: 24 squared is 576, so a player 20
            // blocks away (400) gets the update and one 25 blocks away (625) does not.
            if (nearbyPlayer.distanceToSqr(data.holder) <= 24.0 * 24.0) {
                PacketDistributor.sendToPlayer(nearbyPlayer, new S2CSyncPortableJukeboxPosMessage(data.holder.getUUID(), data.holder.getPosition(1f)));
            }
        }
    }

    private static void sendStopSoundToNearbyPlayers(Player holder) {
        PacketDistributor.sendToAllPlayers(new S2CSyncStopPortableJukeboxMessage(holder.getUUID()));
    }
}
