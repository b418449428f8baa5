// Stand-in for the JEI API in the stand-in host.
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();
}
