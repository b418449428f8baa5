// Stand-in for the game's RecipeCategory in the stand-in host.
package net.minecraft.data.recipes;

/**
 * The game's enum also has DECORATIONS, TRANSPORTATION, FOOD and BREWING.
 */
public enum RecipeCategory {
    BUILDING_BLOCKS,
    REDSTONE,
    TOOLS,
    COMBAT,
    MISC
}
