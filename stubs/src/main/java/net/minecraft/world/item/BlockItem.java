/*
 * Item form of a block that places nothing, since useOn stays the base pass, unlike the game's
 * block item.
 */
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** Stand-in for the game's item form of a block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
