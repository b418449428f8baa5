/*
 * Client-to-server payload reporting that the named button on the speaker at speakerPos was used,
 * along with a boolean toggle value.
 */
package net.ralderen.betterdiscs.network.C2S;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2SToggleMessage(String buttonName, BlockPos speakerPos, boolean toggle) implements CustomPacketPayload {

    public static final Type<C2SToggleMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_button_toggle_message"));
    /**
     * The encoding order is name, position, then one boolean byte. The decoder hands the values to
     * the constructor in that same order, so reordering either side breaks the wire format.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SToggleMessage> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, C2SToggleMessage::buttonName,
                    BlockPos.STREAM_CODEC, C2SToggleMessage::speakerPos,
                    ByteBufCodecs.BOOL, C2SToggleMessage::toggle,
                    C2SToggleMessage::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
