/*
 * Payload that moves an already playing portable jukebox sound, carrying only the holder's UUID
 * and the new position. It defines its own Vec3 codec of three doubles in x, y, z order. A
 * composite codec joins that codec with the standard UUID codec, so the message is 16 bytes of
 * UUID followed by 24 bytes of coordinates.
 */
package net.ralderen.betterdiscs.network.portablejukebox.S2C;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public record S2CSyncPortableJukeboxPosMessage(
        UUID holderUUID,
        Vec3 holderPos
) implements CustomPacketPayload {

    public static final Type<S2CSyncPortableJukeboxPosMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_portable_jukebox_pos_message"));

    /**
     * The encoder and decoder must agree on x, y, z order; swapping any pair would quietly place
     * sounds at the wrong coordinates instead of failing.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Vec3> VEC3_STREAM_CODEC =
            StreamCodec.of(
                    (buf, vec) -> {
                        buf.writeDouble(vec.x);
                        buf.writeDouble(vec.y);
                        buf.writeDouble(vec.z);
                    },
                    buf -> new Vec3(
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble())
            );

    /**
     * The UUID comes first, then the position, and the constructor receives the decoded values in
     * that same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncPortableJukeboxPosMessage> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC,
                    S2CSyncPortableJukeboxPosMessage::holderUUID,
                    VEC3_STREAM_CODEC,
                    S2CSyncPortableJukeboxPosMessage::holderPos,
                    S2CSyncPortableJukeboxPosMessage::new
            );

    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
