package net.ralderen.betterdiscs.client.soundevents;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.ralderen.betterdiscs.network.S2C.S2CSyncJukeboxOrNoteblockStopMessage;
import net.ralderen.betterdiscs.network.S2C.S2CSyncJukeboxSpeakersMessage;
import net.ralderen.betterdiscs.network.S2C.S2CSyncNoteblockSpeakersMessage;
import net.ralderen.betterdiscs.network.jukeblock.S2C.S2CSyncJukeblockPlayMessage;
import net.ralderen.betterdiscs.network.jukeblock.S2C.S2CSyncJukeblockStopMessage;

public class SpeakerSoundEvents {
    public static void playCustomSound(String filePath, BlockPos pos, float volume, int attenuationDistance) {
    }

    public static void stopCustomSound(BlockPos pos) {
    }

    public static void handleJukeboxSpeakers(S2CSyncJukeboxSpeakersMessage data, IPayloadContext context) {
    }

    public static void handleJukeboxOrNoteblockStop(S2CSyncJukeboxOrNoteblockStopMessage data, IPayloadContext context) {
    }

    public static void handleNoteblockSpeakers(S2CSyncNoteblockSpeakersMessage data, IPayloadContext context) {
    }

    public static void handleJukeblockPlay(S2CSyncJukeblockPlayMessage data, IPayloadContext context) {
    }

    public static void handleJukeblockStop(S2CSyncJukeblockStopMessage data, IPayloadContext context) {
    }
}
