/*
 * Handles two client packets on the server. Each handler defers its work to the main thread
 * through enqueueWork, finds an InventorySpeakerItem stack, reads its SPEAKER_INVENTORY state and
 * calls the item's playback methods on that live stack. Both handlers use heldInventorySpeaker,
 * and the button handler first prefers the stack of an open InventorySpeakerMenu.
 */
package net.ralderen.betterdiscs.network;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.ralderen.betterdiscs.BetterMusicDiscs;
import net.ralderen.betterdiscs.data.InventorySpeakerSavedData;
import net.ralderen.betterdiscs.init.ModDataComponents;
import net.ralderen.betterdiscs.item.InventorySpeakerItem;
import net.ralderen.betterdiscs.network.C2S.C2SInventorySpeakerButtonMessage;
import net.ralderen.betterdiscs.network.C2S.C2SShuffleMp3Message;
import net.ralderen.betterdiscs.util.menus.InventorySpeakerMenu;

/**
 * Server side of the MP3 player's and portable jukebox's packets. They act on the real stack the
 * player holds, not on the copy that came with the packet.
 */
public class ServerPayloadHandler {

    /**
     * Maps the button name to a call on the item. The stack comes from an open
     * InventorySpeakerMenu when there is one, so buttons work while that menu is open. Otherwise
     * it comes from the first hand that holds such an item.
     */
    public static void handleInventorySpeakerButton(final C2SInventorySpeakerButtonMessage data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            Level level = player.level();
            ItemStack stack = player.containerMenu instanceof InventorySpeakerMenu menu
                    ? menu.getInventorySpeakerStack() : heldInventorySpeaker(player);
            if (!(stack.getItem() instanceof InventorySpeakerItem item)) {
                BetterMusicDiscs.debugging("(ServerPayloadHandler) - No MP3 player or portable jukebox in hand");
                return;
            }
            // The state may be null when the stack has no SPEAKER_INVENTORY component. In that
            // case next is skipped and both volume buttons start from 80.
            InventorySpeakerSavedData state = stack.get(ModDataComponents.SPEAKER_INVENTORY.get());
            switch (data.buttonName()) {
                case "play" -> item.setPlaying(stack, level, player, false);
                case "stop" -> item.setStopped(stack, level, player);
                case "next" -> {
                    if (state != null) {
                        item.nextTrack(stack, state, level, player);
                    }
                }
                case "previous" -> item.previousTrack(stack, level, player);
                // Steps of 10 within 0..100.
                case "volume_down" -> item.setVolume(stack, Math.max(0, volume(state) - 10));
                // For example, at 95 up gives min(100, 105) = 100, at 5 down gives max(0, -5) = 0,
                // and with no state up gives 90.
                case "volume_up" -> item.setVolume(stack, Math.min(100, volume(state) + 10));
                // Unknown names are only logged, and the stack is left as it was.
                default -> BetterMusicDiscs.warn("(ServerPayloadHandler) - Unknown button: " + data.buttonName());
            }
        });
    }

    /**
     * Sent by the client when its track ended: the held, playing speaker moves on to the next disc.
     */
    public static void handleShuffle(final C2SShuffleMp3Message data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            ItemStack stack = heldInventorySpeaker(player);
            InventorySpeakerSavedData state = stack.get(ModDataComponents.SPEAKER_INVENTORY.get());
            // Nothing happens unless the stack is an InventorySpeakerItem with state and music is
            // playing, so an end-of-track packet that arrives after stop is ignored.
            if (stack.getItem() instanceof InventorySpeakerItem item && state != null && state.isMusicPlaying()) {
                item.shuffleNext(stack, state, player.level(), player);
            }
        });
    }

    private static ItemStack heldInventorySpeaker(Player player) {
        // The main hand is checked before the off hand because InteractionHand.values() lists them
        // in that order. When neither hand holds the item, EMPTY is returned, which makes the
        // callers' instanceof checks fail.
        for (InteractionHand hand : InteractionHand.values()) {
            if (player.getItemInHand(hand).getItem() instanceof InventorySpeakerItem) {
                return player.getItemInHand(hand);
            }
        }
        return ItemStack.EMPTY;
    }

    private static int volume(InventorySpeakerSavedData state) {
        // 80 is the volume assumed for a stack that has no state yet.
        return state == null ? 80 : state.getVolume();
    }
}
