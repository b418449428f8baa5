// Stand-in for the JEI API in the stand-in host: only the members the mod calls.
package mezz.jei.api.ingredients;

/** A kind of ingredient JEI shows (item stacks, fluids, ...). */
public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
