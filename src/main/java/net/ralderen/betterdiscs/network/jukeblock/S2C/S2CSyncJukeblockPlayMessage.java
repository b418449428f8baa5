/*
 * Describes a server-to-client payload that starts a disc at a jukeblock position. The isSpeaker
 * flag tells the receiver whether that position is the jukeblock itself or one of its speakers.
 * TYPE names the payload and STREAM_CODEC carries its four fields.
 */
package net.ralderen.betterdiscs.network.jukeblock.S2C;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Tells clients to play a vanilla disc at a jukeblock, or at one of its speakers.
 */
public record S2CSyncJukeblockPlayMessage(BlockPos blockPos, ItemStack currentDisc, float volume, boolean isSpeaker) implements CustomPacketPayload {

    public static final Type<S2CSyncJukeblockPlayMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_jukeblock_play_message"));

    /**
     * The wire order is position, disc stack, volume, then isSpeaker, and decoding follows the
     * same order into the constructor. The ItemStack codec is why the registry-aware buffer is
     * required.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncJukeblockPlayMessage> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, S2CSyncJukeblockPlayMessage::blockPos,
            ItemStack.STREAM_CODEC, S2CSyncJukeblockPlayMessage::currentDisc,
            ByteBufCodecs.FLOAT, S2CSyncJukeblockPlayMessage::volume,
            ByteBufCodecs.BOOL, S2CSyncJukeblockPlayMessage::isSpeaker,
            S2CSyncJukeblockPlayMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE used to match incoming data to this record's codec.
        return TYPE;
    }
}
