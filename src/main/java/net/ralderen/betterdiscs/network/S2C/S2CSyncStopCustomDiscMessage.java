/*
 * Server-to-client payload listing the block positions whose custom disc playback should stop. It
 * is registered under the betterdiscs sync_stop_custom_message id.
 */
package net.ralderen.betterdiscs.network.S2C;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CSyncStopCustomDiscMessage(List<BlockPos> positions) implements CustomPacketPayload {
    public static final Type<S2CSyncStopCustomDiscMessage> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_stop_custom_message")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncStopCustomDiscMessage> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC.apply(ByteBufCodecs.list()),
                    S2CSyncStopCustomDiscMessage::positions,
                    S2CSyncStopCustomDiscMessage::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
