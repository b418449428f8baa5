/*
 * Server-to-client payload telling the client to play the custom audio at filePath from blockPos,
 * using the given volume and attenuation distance. CustomAudioPayloadHandler.handlePlayCustom
 * passes these four values straight to SpeakerSoundEvents.playCustomSound.
 */
package net.ralderen.betterdiscs.network.custom.S2C;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CSyncPlayCustomDiscMessage(BlockPos blockPos, String filePath, float volume, int attenuationDistance) implements CustomPacketPayload {

    public static final Type<S2CSyncPlayCustomDiscMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_jukeblock_play_custom_message"));
    /**
     * The fields are sent in this order: the position, the UTF-8 path, the volume as a 4-byte
     * float, then the attenuation distance as a VarInt.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncPlayCustomDiscMessage> STREAM_CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, S2CSyncPlayCustomDiscMessage::blockPos,
                    ByteBufCodecs.STRING_UTF8, S2CSyncPlayCustomDiscMessage::filePath,
                    ByteBufCodecs.FLOAT, S2CSyncPlayCustomDiscMessage::volume,
                    ByteBufCodecs.VAR_INT, S2CSyncPlayCustomDiscMessage::attenuationDistance,
                    S2CSyncPlayCustomDiscMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
