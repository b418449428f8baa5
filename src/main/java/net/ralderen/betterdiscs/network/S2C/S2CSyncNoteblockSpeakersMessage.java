/*
 * Describes a server-to-client payload with one note for a speaker: its position, the instrument
 * name as text, the note number and a volume. It is encoded field by field through STREAM_CODEC
 * and identified by TYPE.
 */
package net.ralderen.betterdiscs.network.S2C;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Tells clients to sound a note block's note at a linked speaker: the instrument's name, the note
 * (0-24) and the speaker's volume (0-1).
 */
public record S2CSyncNoteblockSpeakersMessage(BlockPos speakerPos, String instrument, int note, float volume) implements CustomPacketPayload {

    public static final Type<S2CSyncNoteblockSpeakersMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_noteblock_speakers_message"));

    /**
     * The wire order is position, UTF-8 instrument name, note as a VarInt, then volume as a float.
     * A note in 0-24 always fits in one VarInt byte. Nothing here checks either range, so senders
     * must keep them.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncNoteblockSpeakersMessage> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, S2CSyncNoteblockSpeakersMessage::speakerPos,
            ByteBufCodecs.STRING_UTF8, S2CSyncNoteblockSpeakersMessage::instrument,
            ByteBufCodecs.VAR_INT, S2CSyncNoteblockSpeakersMessage::note,
            ByteBufCodecs.FLOAT, S2CSyncNoteblockSpeakersMessage::volume,
            S2CSyncNoteblockSpeakersMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE, the key the registered handler for this payload is found by.
        return TYPE;
    }
}
