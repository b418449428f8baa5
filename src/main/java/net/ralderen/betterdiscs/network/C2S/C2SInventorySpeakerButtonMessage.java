/*
 * Client-to-server payload carrying a button press from a speaker item in the inventory: the
 * player's block position, the button's name and the speaker item stack. STREAM_CODEC writes and
 * reads the three fields in the record's declaration order. type() returns the fixed TYPE id,
 * which the network layer uses to route the payload to its handler.
 */
package net.ralderen.betterdiscs.network.C2S;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record C2SInventorySpeakerButtonMessage(
        BlockPos playerPos,
        String buttonName,
        ItemStack inventorySpeaker
) implements CustomPacketPayload {

    public static final Type<C2SInventorySpeakerButtonMessage> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("betterdiscs", "sync_button_message_inventory")
    );

    /**
     * The decoded values go straight to the canonical constructor, so the codec's field order must
     * match the record's component order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SInventorySpeakerButtonMessage> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, C2SInventorySpeakerButtonMessage::playerPos,
            ByteBufCodecs.STRING_UTF8, C2SInventorySpeakerButtonMessage::buttonName,
            ItemStack.STREAM_CODEC, C2SInventorySpeakerButtonMessage::inventorySpeaker,
            C2SInventorySpeakerButtonMessage::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

}
