/*
 * Server-to-client payload listing speaker positions whose custom audio should stop; the handler
 * calls SpeakerSoundEvents.stopCustomSound once for each entry.
 */
package net.ralderen.betterdiscs.network.custom.S2C;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CSyncStopCustomDiscMessage(List<BlockPos> positions) implements CustomPacketPayload {

    public static final Type<S2CSyncStopCustomDiscMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_stop_custom_message"));
    /**
     * The list codec writes a VarInt count followed by each position. This lets one packet stop
     * many speakers at once, and an empty list is valid.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncStopCustomDiscMessage> STREAM_CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC.apply(ByteBufCodecs.list()), S2CSyncStopCustomDiscMessage::positions,
                    S2CSyncStopCustomDiscMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
