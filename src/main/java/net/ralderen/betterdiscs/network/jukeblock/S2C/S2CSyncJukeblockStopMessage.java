/*
 * Describes a server-to-client payload that stops playback at a jukeblock position. It carries two
 * flags: one marks the position as a speaker, the other asks for its speakers to be stopped as
 * well. TYPE names the payload and STREAM_CODEC carries the three fields.
 */
package net.ralderen.betterdiscs.network.jukeblock.S2C;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Tells clients to stop what plays at a jukeblock or one of its speakers.
 */
public record S2CSyncJukeblockStopMessage(BlockPos blockPos, boolean isSpeaker, boolean stopSpeakers) implements CustomPacketPayload {

    public static final Type<S2CSyncJukeblockStopMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_jukeblock_stop_message"));

    /**
     * Writes the position and then the two booleans in declaration order. Swapping the two flags
     * here would silently swap their meaning on the receiver.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncJukeblockStopMessage> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, S2CSyncJukeblockStopMessage::blockPos,
            ByteBufCodecs.BOOL, S2CSyncJukeblockStopMessage::isSpeaker,
            ByteBufCodecs.BOOL, S2CSyncJukeblockStopMessage::stopSpeakers,
            S2CSyncJukeblockStopMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE so this payload reaches its registered handler.
        return TYPE;
    }
}
