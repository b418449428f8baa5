/** Stand-in for the game's server-side player; what it is told reaches its client (if it has one). */
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import standin.host.GameData;
import standin.host.Host;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        // Only logs the text, where the game sends a packet; with no client attached, the player's
        // name is logged too.
        String text = message.getString();
        Host.toClientOf(this, client -> Host.log((actionBar ? "[action bar] " : "[chat] ") + text),
                () -> Host.log("[" + getName().getString() + (actionBar ? " action bar] " : " chat] ") + text));
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        return Host.openMenu(this, provider, extraData);
    }

    @Override
    public void closeContainer() {
        super.closeContainer();
        Host.toClientOf(this, client -> client.setScreen(null), () -> {
        });
    }

    /** Drops the selected stack (or one of it) like the drop key; the item may refuse. */
    public boolean drop(boolean fullStack) {
        ItemStack selected = getInventory().getSelected();
        if (selected.isEmpty() || !selected.getItem().onDroppedByPlayer(selected, this)) {
            return false;
        }
        ItemStack dropped = getInventory().removeItem(getInventory().selected, fullStack ? selected.getCount() : 1);
        GameData.dropItem(level(), blockPosition(), dropped);
        return true;
    }
}
