// Stand-in for the JEI API in the stand-in host: only the members the mod calls.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    /** A slot at ({@code x},{@code y}) in the category's area. */
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);
}
