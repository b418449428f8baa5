// Stand-in for the JEI API in the stand-in host: only the members the mod calls.
package mezz.jei.api.recipe;

/** What the player is looking up (an ingredient as input or output); the stand-in host always passes an empty group. */
public interface IFocusGroup {
    boolean isEmpty();
}
