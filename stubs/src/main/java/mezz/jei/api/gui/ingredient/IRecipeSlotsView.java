// Stand-in for the JEI API in the stand-in host.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
