// Stand-in for the JEI API in the stand-in host.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
