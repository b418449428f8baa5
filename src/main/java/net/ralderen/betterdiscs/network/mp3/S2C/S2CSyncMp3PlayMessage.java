/*
 * Payload carrying what the client needs to start the MP3 player's music: the disc stack, a
 * percentage volume that the handler divides by 100, whether the song is custom, and a file path
 * that the handler uses only for custom songs. The composite codec writes and reads the four
 * fields in declaration order.
 */
package net.ralderen.betterdiscs.network.mp3.S2C;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record S2CSyncMp3PlayMessage(
        ItemStack currentDisc,
        float volume,
        boolean isCustomSong,
        String filePath
) implements CustomPacketPayload {

    /**
     * Identifies this payload type; each payload here uses a distinct path under the betterdiscs
     * namespace.
     */
    public static final Type<S2CSyncMp3PlayMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_mp3_play_message"));

    /**
     * Entry order in this codec is the wire order, so reordering entries changes the format for
     * both sides. filePath is written even when isCustomSong is false, so callers must still
     * supply a string.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncMp3PlayMessage> STREAM_CODEC =
            StreamCodec.composite(
                    ItemStack.STREAM_CODEC, S2CSyncMp3PlayMessage::currentDisc,
                    ByteBufCodecs.FLOAT, S2CSyncMp3PlayMessage::volume,
                    ByteBufCodecs.BOOL, S2CSyncMp3PlayMessage::isCustomSong,
                    ByteBufCodecs.STRING_UTF8, S2CSyncMp3PlayMessage::filePath,
                    S2CSyncMp3PlayMessage::new);

    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
