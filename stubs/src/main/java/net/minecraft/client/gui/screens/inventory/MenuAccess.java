package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

/** Stand-in for the game's "screen of a menu". */
public interface MenuAccess<T extends AbstractContainerMenu> {
}
