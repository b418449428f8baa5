/*
 * Client-to-server payload with no fields that signals a shuffle request; it carries nothing
 * beyond its TYPE id.
 */
package net.ralderen.betterdiscs.network.C2S;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SShuffleMp3Message() implements CustomPacketPayload {

    public static final Type<C2SShuffleMp3Message> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_mp3_shuffle_message"));

    /**
     * The unit codec writes no bytes and decodes every packet to this one shared instance; any
     * instance of this empty record is equal to it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SShuffleMp3Message> STREAM_CODEC =
            StreamCodec.unit(new C2SShuffleMp3Message());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

}
