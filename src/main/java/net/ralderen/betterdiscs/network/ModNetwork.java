/*
 * Declares the mod's network protocol in one place, when NeoForge asks for payload handlers on the
 * mod bus. Each payload is registered with its type id, its stream codec for encoding and
 * decoding, and the method that handles it when it arrives. playToServer entries are sent by
 * clients and handled on the server, and playToClient entries go the other way. A message class
 * needs an entry here, in the right direction, before it can be sent.
 */
package net.ralderen.betterdiscs.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.ralderen.betterdiscs.client.soundevents.SpeakerSoundEvents;
import net.ralderen.betterdiscs.network.C2S.C2SInventorySpeakerButtonMessage;
import net.ralderen.betterdiscs.network.C2S.C2SShuffleMp3Message;
import net.ralderen.betterdiscs.network.C2S.C2SSyncDownloadMusicMessage;
import net.ralderen.betterdiscs.network.S2C.S2CSyncJukeboxOrNoteblockStopMessage;
import net.ralderen.betterdiscs.network.S2C.S2CSyncJukeboxSpeakersMessage;
import net.ralderen.betterdiscs.network.S2C.S2CSyncNoteblockSpeakersMessage;
import net.ralderen.betterdiscs.network.custom.CustomAudioPayloadHandler;
import net.ralderen.betterdiscs.network.custom.S2C.S2CSyncPlayCustomDiscMessage;
import net.ralderen.betterdiscs.network.custom.S2C.S2CSyncStopCustomDiscMessage;
import net.ralderen.betterdiscs.network.custom.S2C.S2CTransferAudioFileMessage;
import net.ralderen.betterdiscs.network.jukeblock.S2C.S2CSyncJukeblockPlayMessage;
import net.ralderen.betterdiscs.network.jukeblock.S2C.S2CSyncJukeblockStopMessage;
import net.ralderen.betterdiscs.network.mp3.MP3PayloadHandler;
import net.ralderen.betterdiscs.network.mp3.S2C.S2CSyncMp3PlayMessage;
import net.ralderen.betterdiscs.network.mp3.S2C.S2CSyncMp3StopMessage;
import net.ralderen.betterdiscs.network.portablejukebox.PortableJukeboxPayloadHandler;
import net.ralderen.betterdiscs.network.portablejukebox.S2C.S2CSyncPortableJukeboxMessage;
import net.ralderen.betterdiscs.network.portablejukebox.S2C.S2CSyncPortableJukeboxPosMessage;
import net.ralderen.betterdiscs.network.portablejukebox.S2C.S2CSyncStopPortableJukeboxMessage;

/**
 * Registers every payload the mod sends, with the handler of the side that receives it.
 */
@EventBusSubscriber(modid = "betterdiscs", bus = EventBusSubscriber.Bus.MOD)
public class ModNetwork {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Every payload below shares this version string, which the two sides compare during
        // network negotiation.
        PayloadRegistrar registrar = event.registrar("1");

        // Client to server
        registrar.playToServer(C2SInventorySpeakerButtonMessage.TYPE, C2SInventorySpeakerButtonMessage.STREAM_CODEC, ServerPayloadHandler::handleInventorySpeakerButton);
        // Shuffle and the speaker item buttons both go to ServerPayloadHandler.
        registrar.playToServer(C2SShuffleMp3Message.TYPE, C2SShuffleMp3Message.STREAM_CODEC, ServerPayloadHandler::handleShuffle);
        // The download request goes to RecordLathePayloadHandler, which refuses it when custom
        // records are off, the URL holds no video id or the lathe lacks a blank disc.
        registrar.playToServer(C2SSyncDownloadMusicMessage.TYPE, C2SSyncDownloadMusicMessage.STREAM_CODEC, RecordLathePayloadHandler::handleDownloadMusic);

        // MP3 player and portable jukebox
        registrar.playToClient(S2CSyncMp3PlayMessage.TYPE, S2CSyncMp3PlayMessage.STREAM_CODEC, MP3PayloadHandler::handlePlayMP3Player);
        // Play and stop for the speaker items arrive as separate messages, and the portable
        // jukebox also gets a position update message.
        registrar.playToClient(S2CSyncMp3StopMessage.TYPE, S2CSyncMp3StopMessage.STREAM_CODEC, MP3PayloadHandler::handleStopMP3Player);
        registrar.playToClient(S2CSyncPortableJukeboxMessage.TYPE, S2CSyncPortableJukeboxMessage.STREAM_CODEC, PortableJukeboxPayloadHandler::handlePlayPortableJukebox);
        registrar.playToClient(S2CSyncPortableJukeboxPosMessage.TYPE, S2CSyncPortableJukeboxPosMessage.STREAM_CODEC, PortableJukeboxPayloadHandler::handlePortableJukeboxUpdate);
        registrar.playToClient(S2CSyncStopPortableJukeboxMessage.TYPE, S2CSyncStopPortableJukeboxMessage.STREAM_CODEC, PortableJukeboxPayloadHandler::handleStopPortableJukebox);

        // Custom records
        registrar.playToClient(S2CSyncPlayCustomDiscMessage.TYPE, S2CSyncPlayCustomDiscMessage.STREAM_CODEC, CustomAudioPayloadHandler::handlePlayCustom);
        // Custom disc playback is split into play, stop and an audio file transfer, all handled by
        // CustomAudioPayloadHandler.
        registrar.playToClient(S2CSyncStopCustomDiscMessage.TYPE, S2CSyncStopCustomDiscMessage.STREAM_CODEC, CustomAudioPayloadHandler::handleStopCustom);
        registrar.playToClient(S2CTransferAudioFileMessage.TYPE, S2CTransferAudioFileMessage.STREAM_CODEC, CustomAudioPayloadHandler::handleAudioTransfer);

        // Jukebox, note block and jukeblock speakers
        registrar.playToClient(S2CSyncJukeboxSpeakersMessage.TYPE, S2CSyncJukeboxSpeakersMessage.STREAM_CODEC, SpeakerSoundEvents::handleJukeboxSpeakers);
        // Jukeboxes and note blocks share one stop message, while jukeblocks have their own play
        // and stop pair; SpeakerSoundEvents handles all of them.
        registrar.playToClient(S2CSyncJukeboxOrNoteblockStopMessage.TYPE, S2CSyncJukeboxOrNoteblockStopMessage.STREAM_CODEC, SpeakerSoundEvents::handleJukeboxOrNoteblockStop);
        registrar.playToClient(S2CSyncNoteblockSpeakersMessage.TYPE, S2CSyncNoteblockSpeakersMessage.STREAM_CODEC, SpeakerSoundEvents::handleNoteblockSpeakers);
        registrar.playToClient(S2CSyncJukeblockPlayMessage.TYPE, S2CSyncJukeblockPlayMessage.STREAM_CODEC, SpeakerSoundEvents::handleJukeblockPlay);
        registrar.playToClient(S2CSyncJukeblockStopMessage.TYPE, S2CSyncJukeblockStopMessage.STREAM_CODEC, SpeakerSoundEvents::handleJukeblockStop);
    }
}
