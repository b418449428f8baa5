/*
 * Payload that stops one holder's portable jukebox sound on the client. The holder is identified
 * only by UUID, which the composite codec writes as 16 bytes using the standard UUID stream codec.
 */
package net.ralderen.betterdiscs.network.portablejukebox.S2C;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CSyncStopPortableJukeboxMessage(UUID holdersUUID) implements CustomPacketPayload {

    public static final Type<S2CSyncStopPortableJukeboxMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_stop_portable_jukebox_message"));

    /**
     * The UUID must be the one sent in the play message, because the handler stops the sound by
     * that key.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncStopPortableJukeboxMessage> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, S2CSyncStopPortableJukeboxMessage::holdersUUID,
                    S2CSyncStopPortableJukeboxMessage::new);

    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
