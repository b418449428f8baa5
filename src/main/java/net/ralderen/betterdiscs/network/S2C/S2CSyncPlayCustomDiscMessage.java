/*
 * Server-to-client payload telling the client to play a custom disc at a block position. It
 * carries the audio file path as a UTF-8 string and a volume float. It is registered under the
 * betterdiscs sync_jukeblock_play_custom_message id.
 */
package net.ralderen.betterdiscs.network.S2C;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CSyncPlayCustomDiscMessage(BlockPos blockPos, String filePath, float volume) implements CustomPacketPayload {
    public static final Type<S2CSyncPlayCustomDiscMessage> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_jukeblock_play_custom_message")
    );

    /**
     * Fields are encoded in order: position, path string, volume float. The decoder reads them
     * back the same way into the canonical constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncPlayCustomDiscMessage> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC,
                    S2CSyncPlayCustomDiscMessage::blockPos,
                    ByteBufCodecs.STRING_UTF8,
                    S2CSyncPlayCustomDiscMessage::filePath,
                    ByteBufCodecs.FLOAT,
                    S2CSyncPlayCustomDiscMessage::volume,
                    S2CSyncPlayCustomDiscMessage::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
