package net.minecraft.world.item;

/** Stand-in for the game's tooltip detail flag. */
public interface TooltipFlag {
}
