/*
 * Reacts to two game events. When a note block plays, the event is passed to the note block
 * speaker link code. When the server starts, the audio cache is trimmed by the configured age.
 */
package net.ralderen.betterdiscs.events;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.NoteBlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.ralderen.betterdiscs.configs.ModConfigs;
import net.ralderen.betterdiscs.util.audio.NoteblockLinkUtil;
import net.ralderen.betterdiscs.util.audio.custom.AudioDecoder;

@EventBusSubscriber(modid = "betterdiscs")
public class ModEvents {

    /**
     * A note played at a note block also sounds at each speaker linked to it.
     */
    @SubscribeEvent
    public static void onNoteBlockPlay(NoteBlockEvent.Play event) {
        // Note block events can fire on the client as well; SpeakerLinkData is only reachable from
        // a ServerLevel, so client-side events are ignored.
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            // The instrument is passed on by its serialized name rather than as the enum value.
            NoteblockLinkUtil.activateSpeakersNoteblock(serverLevel, event.getPos(), event.getVanillaNoteId(),
                    event.getInstrument().getSerializedName());
        }
    }

    /**
     * Clears audio cache files older than autoDeleteTimer months (0 keeps them).
     */
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        AudioDecoder.cleanCache(ModConfigs.COMMON.autoDeleteTimer.get());
    }
}
