/*
 * Server-to-client payload carrying a single flag that tells the client whether custom records are
 * enabled.
 */
package net.ralderen.betterdiscs.network.S2C;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CSyncJoinMessage(boolean areCustomRecordsEnabled) implements CustomPacketPayload {

    public static final Type<S2CSyncJoinMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_player_join_message"));

    /**
     * The flag travels as one byte through ByteBufCodecs.BOOL, and decoding rebuilds the record
     * from it via the canonical constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncJoinMessage> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, S2CSyncJoinMessage::areCustomRecordsEnabled, S2CSyncJoinMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
