// Stand-in for the JEI API in the stand-in host: only the members the mod calls.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
