/*
 * Client-side handlers for portable jukebox payloads, keyed by the holder's UUID. The play handler
 * starts a sound at the holder's position, the update handler moves it as the holder moves, and
 * the stop handler ends it. Each handler runs through enqueueWork, so InventorySpeakerSoundEvents
 * is touched on the main game thread and not on the network thread.
 */
package net.ralderen.betterdiscs.network.portablejukebox;

import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.ralderen.betterdiscs.client.soundevents.InventorySpeakerSoundEvents;
import net.ralderen.betterdiscs.network.portablejukebox.S2C.S2CSyncPortableJukeboxMessage;
import net.ralderen.betterdiscs.network.portablejukebox.S2C.S2CSyncPortableJukeboxPosMessage;
import net.ralderen.betterdiscs.network.portablejukebox.S2C.S2CSyncStopPortableJukeboxMessage;

public class PortableJukeboxPayloadHandler {

    public static void handlePlayPortableJukebox(final S2CSyncPortableJukeboxMessage data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // Same percent-to-factor conversion as the MP3 player, so 50 becomes 0.5f.
            float newVolume = data.volume() / 100.0f;
            // Vanilla records get the disc, the position and the UUID. Custom records also need
            // the file path and the attenuation distance, which the vanilla call does not take.
            if (!data.isCustomRecord()) {
                InventorySpeakerSoundEvents.playPortableJukeboxMusic(data.currentDisc(), newVolume, data.holderPos().x(), data.holderPos().y(), data.holderPos().z(), data.holderUUID());
            } else {
                InventorySpeakerSoundEvents.playCustomPortableJukeboxMusic(newVolume, data.holderPos().x(), data.holderPos().y(), data.holderPos().z(), data.holderUUID(), data.filePath(), data.currentDisc(), data.attenuationDistance());
            }
        });
    }

    public static void handlePortableJukeboxUpdate(final S2CSyncPortableJukeboxPosMessage data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // The UUID links this position update to the sound that the play message started for
            // the same holder.
            InventorySpeakerSoundEvents.updatePortableSoundPosition(data.holderUUID(), data.holderPos().x(), data.holderPos().y(), data.holderPos().z());
        });
    }
    public static void handleStopPortableJukebox(final S2CSyncStopPortableJukeboxMessage data, final IPayloadContext context) {
        // Stopping is done by holder UUID, so only that holder's portable jukebox sound is
        // targeted.
        context.enqueueWork(() -> InventorySpeakerSoundEvents.stopPortableJukebox(data.holdersUUID()));
    }
}
