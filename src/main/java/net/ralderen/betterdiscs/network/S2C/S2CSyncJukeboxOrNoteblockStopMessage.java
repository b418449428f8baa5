/*
 * Describes a server-to-client payload that carries a block position and a flag saying whether
 * that position is a note block, so clients know where to stop playback. It is written and read
 * only through STREAM_CODEC and is identified by TYPE.
 */
package net.ralderen.betterdiscs.network.S2C;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Tells clients to stop what plays at a jukebox or a linked speaker.
 */
public record S2CSyncJukeboxOrNoteblockStopMessage(BlockPos blockPos, boolean isNoteblock) implements CustomPacketPayload {

    public static final Type<S2CSyncJukeboxOrNoteblockStopMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_jukebox_stop_message"));

    /**
     * The position is written first and the flag second. Decoding reads them in the same order and
     * builds the record through its constructor, so reordering the fields here changes the wire
     * format on both sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncJukeboxOrNoteblockStopMessage> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, S2CSyncJukeboxOrNoteblockStopMessage::blockPos,
            ByteBufCodecs.BOOL, S2CSyncJukeboxOrNoteblockStopMessage::isNoteblock,
            S2CSyncJukeboxOrNoteblockStopMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the single shared TYPE, which the network layer uses to pick this payload's
        // codec and handler.
        return TYPE;
    }
}
