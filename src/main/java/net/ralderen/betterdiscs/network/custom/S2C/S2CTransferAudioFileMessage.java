/*
 * Server-to-client payload carrying one chunk of an audio file identified by audioId, along with
 * the chunk's index, the total chunk count and a completion flag. The handler forwards each chunk
 * to ClientAudioCache.receiveAudioChunk. Two shorter constructors fill in the chunk fields for
 * callers.
 */
package net.ralderen.betterdiscs.network.custom.S2C;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CTransferAudioFileMessage(String audioId, byte[] audioData, int chunkIndex, int totalChunks, boolean isComplete) implements CustomPacketPayload {

    /**
     * Single-chunk form: the whole data goes in one packet as chunk 0 of 1, marked complete.
     */
    public S2CTransferAudioFileMessage(String audioId, byte[] audioData) {
        this(audioId, audioData, 0, 1, true);
    }

    /**
     * isComplete is derived as chunkIndex == totalChunks - 1, with zero-based indices. For
     * example, with totalChunks 4, only chunk 3 is marked complete.
     */
    public S2CTransferAudioFileMessage(String audioId, byte[] audioData, int chunkIndex, int totalChunks) {
        this(audioId, audioData, chunkIndex, totalChunks, chunkIndex == totalChunks - 1);
    }

    public static final Type<S2CTransferAudioFileMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_transfer_audio_message"));
    /**
     * The byte array is written with a VarInt length prefix. chunkIndex and totalChunks use fixed
     * 4-byte INT encoding, so each costs four bytes regardless of size.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CTransferAudioFileMessage> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, S2CTransferAudioFileMessage::audioId,
                    ByteBufCodecs.BYTE_ARRAY, S2CTransferAudioFileMessage::audioData,
                    ByteBufCodecs.INT, S2CTransferAudioFileMessage::chunkIndex,
                    ByteBufCodecs.INT, S2CTransferAudioFileMessage::totalChunks,
                    ByteBufCodecs.BOOL, S2CTransferAudioFileMessage::isComplete,
                    S2CTransferAudioFileMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

}
