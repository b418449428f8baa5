/*
 * Server-to-client payload carrying one chunk of an audio file, tagged with its id, chunk index,
 * chunk count and a completion flag. All five fields go on the wire, including isComplete, so the
 * receiver trusts the flag as sent rather than deriving it.
 */
package net.ralderen.betterdiscs.network.S2C;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CTransferAudioFileMessage(String audioId, byte[] audioData, int chunkIndex, int totalChunks, boolean isComplete) implements CustomPacketPayload {
    /**
     * Sends a whole file as a single chunk: index 0 of 1, marked complete.
     */
    public S2CTransferAudioFileMessage(String audioId, byte[] audioData) {
        this(audioId, audioData, 0, 1, true);
    }

    public S2CTransferAudioFileMessage(String audioId, byte[] audioData, int chunkIndex, int totalChunks) {
        // Derives the flag from the index. With 4 chunks, only index 3 is marked complete.
        this(audioId, audioData, chunkIndex, totalChunks, chunkIndex == totalChunks - 1);
    }

    public static final Type<S2CTransferAudioFileMessage> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_transfer_audio_message")
    );

    /**
     * Fields are encoded in record order: id string, byte array, index int, total int, flag
     * boolean.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CTransferAudioFileMessage> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8,
                    S2CTransferAudioFileMessage::audioId,
                    ByteBufCodecs.BYTE_ARRAY,
                    S2CTransferAudioFileMessage::audioData,
                    ByteBufCodecs.INT,
                    S2CTransferAudioFileMessage::chunkIndex,
                    ByteBufCodecs.INT,
                    S2CTransferAudioFileMessage::totalChunks,
                    ByteBufCodecs.BOOL,
                    S2CTransferAudioFileMessage::isComplete,
                    S2CTransferAudioFileMessage::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
