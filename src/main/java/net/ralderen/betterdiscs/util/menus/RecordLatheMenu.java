package net.ralderen.betterdiscs.util.menus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.ralderen.betterdiscs.init.ModMenuTypes;

public class RecordLatheMenu extends AbstractContainerMenu {
    public RecordLatheMenu(int containerId, Inventory inventory, FriendlyByteBuf buf) {
        super(ModMenuTypes.RECORD_LATHE_MENU.get(), containerId);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
