/*
 * Payload that starts a portable jukebox sound on the client. It describes the disc, a percentage
 * volume, the holder's UUID and world position, whether the record is custom together with its
 * file path, and an attenuation distance. Its codec is written by hand instead of composed,
 * writing each field directly to the buffer. Because of that, encode and decode must list the
 * fields in exactly the same order and with matching types.
 */
package net.ralderen.betterdiscs.network.portablejukebox.S2C;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public record S2CSyncPortableJukeboxMessage(
        ItemStack currentDisc,
        float volume,
        UUID holderUUID,
        Vec3 holderPos,
        boolean isCustomRecord,
        String filePath,
        int attenuationDistance
) implements CustomPacketPayload {

    public static final Type<S2CSyncPortableJukeboxMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_portable_jukebox_message"));

    /**
     * Wire layout is the item stack, a float volume, a 16-byte UUID, three doubles for x, y and z,
     * a boolean, a length-prefixed UTF-8 string, and finally a 4-byte int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncPortableJukeboxMessage> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public S2CSyncPortableJukeboxMessage decode(RegistryFriendlyByteBuf buf) {
                    // Java evaluates constructor arguments left to right, which is what makes
                    // these reads consume the buffer in the order encode writes it.
                    return new S2CSyncPortableJukeboxMessage(
                            ItemStack.STREAM_CODEC.decode(buf),
                            buf.readFloat(),
                            buf.readUUID(),
                            new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                            buf.readBoolean(),
                            buf.readUtf(),
                            buf.readInt()
                    );
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, S2CSyncPortableJukeboxMessage data) {
                    ItemStack.STREAM_CODEC.encode(buf, data.currentDisc());
                    buf.writeFloat(data.volume());
                    buf.writeUUID(data.holderUUID());
                    buf.writeDouble(data.holderPos().x);
                    buf.writeDouble(data.holderPos().y);
                    buf.writeDouble(data.holderPos().z);
                    buf.writeBoolean(data.isCustomRecord());
                    // filePath is written even for vanilla records, so it must not be null.
                    // readUtf and writeUtf both use their default maximum length.
                    buf.writeUtf(data.filePath());
                    buf.writeInt(data.attenuationDistance());
                }
            };

    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
