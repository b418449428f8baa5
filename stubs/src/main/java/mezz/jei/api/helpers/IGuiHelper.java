// Stand-in for the JEI API in the stand-in host: only the members the mod calls.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.resources.ResourceLocation;

public interface IGuiHelper {
    /** The {@code width}x{@code height} region at ({@code u},{@code v}) of a 256x256 texture. */
    IDrawable createDrawable(ResourceLocation texture, int u, int v, int width, int height);

    /** A 16x16 drawing of one ingredient. */
    <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient);
}
