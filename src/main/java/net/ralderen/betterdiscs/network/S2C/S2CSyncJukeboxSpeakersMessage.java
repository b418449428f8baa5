/*
 * Describes a server-to-client payload holding the disc stack to play, the block position of the
 * jukebox or speaker, and a volume. TYPE names the payload and STREAM_CODEC moves its three fields
 * in declaration order.
 */
package net.ralderen.betterdiscs.network.S2C;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Tells clients to play a vanilla disc's song at a jukebox or a linked speaker. Volume is 0-1.
 */
public record S2CSyncJukeboxSpeakersMessage(ItemStack currentDisc, BlockPos blockPos, float volume) implements CustomPacketPayload {

    public static final Type<S2CSyncJukeboxSpeakersMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_jukebox_speakers_message"));

    /**
     * Encodes the disc, the position and the volume in that order. The ItemStack codec needs
     * registry access, which is why the buffer type is RegistryFriendlyByteBuf. The codec writes
     * the float as it is and does not check the 0-1 range.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncJukeboxSpeakersMessage> STREAM_CODEC = StreamCodec.composite(
            ItemStack.STREAM_CODEC, S2CSyncJukeboxSpeakersMessage::currentDisc,
            BlockPos.STREAM_CODEC, S2CSyncJukeboxSpeakersMessage::blockPos,
            ByteBufCodecs.FLOAT, S2CSyncJukeboxSpeakersMessage::volume,
            S2CSyncJukeboxSpeakersMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE so the receiver can match this payload to STREAM_CODEC.
        return TYPE;
    }
}
