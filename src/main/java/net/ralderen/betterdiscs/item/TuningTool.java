package net.ralderen.betterdiscs.item;

import net.minecraft.world.item.Item;

public class TuningTool extends Item {
    public TuningTool(Properties properties) {
        super(properties);
    }
}
