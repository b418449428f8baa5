package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Stand-in for the game's "something that has an item form". */
public interface ItemLike {
    Item asItem();
}
