/*
 * Client-to-server payload requesting a download. It carries a video URL, a track name, the
 * position of a lathe block and an attenuation distance, each sent in the order listed.
 */
package net.ralderen.betterdiscs.network.C2S;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SSyncDownloadMusicMessage(String youtubeUrl, String trackName, BlockPos latheBlockPos, int attenuationDistance) implements CustomPacketPayload {

    public static final Type<C2SSyncDownloadMusicMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_download_music_message"));
    /**
     * The fields are encoded as two UTF-8 strings, then the position, then the distance as a
     * VarInt. With a VarInt, distances from 0 to 127 take one byte, while negative values take
     * five bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SSyncDownloadMusicMessage> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, C2SSyncDownloadMusicMessage::youtubeUrl,
                    ByteBufCodecs.STRING_UTF8, C2SSyncDownloadMusicMessage::trackName,
                    BlockPos.STREAM_CODEC, C2SSyncDownloadMusicMessage::latheBlockPos,
                    ByteBufCodecs.VAR_INT, C2SSyncDownloadMusicMessage::attenuationDistance,
                    C2SSyncDownloadMusicMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

}
