// Stand-in for JEI.
package mezz.jei.api.recipe;

/** What the player is looking up (an ingredient as input or output), if anything. */
public interface IFocusGroup {}
