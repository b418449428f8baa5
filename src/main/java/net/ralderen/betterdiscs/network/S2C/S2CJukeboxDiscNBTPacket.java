/*
 * Server-to-client payload carrying a jukebox position and its disc's NBT compound. It is
 * registered under the betterdiscs jukebox_nbt_packet id and encoded by STREAM_CODEC.
 */
package net.ralderen.betterdiscs.network.S2C;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CJukeboxDiscNBTPacket(BlockPos jukeboxPos, CompoundTag discNBT) implements CustomPacketPayload {
    public static final Type<S2CJukeboxDiscNBTPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("betterdiscs", "jukebox_nbt_packet")
    );

    /**
     * Writes the position and then the compound tag, and reads them back in that same order into
     * the record constructor. Reordering the pairs would change the byte layout on both sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CJukeboxDiscNBTPacket> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC,
                    S2CJukeboxDiscNBTPacket::jukeboxPos,
                    ByteBufCodecs.COMPOUND_TAG,
                    S2CJukeboxDiscNBTPacket::discNBT,
                    S2CJukeboxDiscNBTPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
