/*
 * Payload that makes the client stop the MP3 player. Its only field, a boolean flag, is encoded by
 * the composite codec below as a single byte.
 */
package net.ralderen.betterdiscs.network.mp3.S2C;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CSyncMp3StopMessage(boolean isPortableJukebox) implements CustomPacketPayload {

    /**
     * The id differs from the play message's, so the two payloads are told apart on the wire.
     */
    public static final Type<S2CSyncMp3StopMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_mp3_stop_message"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncMp3StopMessage> STREAM_CODEC =
            StreamCodec.composite(
                            ByteBufCodecs.BOOL, S2CSyncMp3StopMessage::isPortableJukebox,
                            S2CSyncMp3StopMessage::new);

    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
