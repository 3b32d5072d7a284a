// Stand-in for JEI.
package mezz.jei.api.recipe;

/** What a recipe slot's ingredients are to the recipe. */
public enum RecipeIngredientRole { INPUT, OUTPUT, CATALYST }
