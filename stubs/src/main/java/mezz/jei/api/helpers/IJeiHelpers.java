// Stand-in for JEI.
package mezz.jei.api.helpers;

/** The helpers JEI hands to plugins. */
public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
