// Stand-in for the JEI API in the stand-in host: only the members the mod calls.
package mezz.jei.api.gui.ingredient;

/** The laid-out slots of a recipe, handed to a category's draw; the mod reads nothing from it. */
public interface IRecipeSlotsView {
}
