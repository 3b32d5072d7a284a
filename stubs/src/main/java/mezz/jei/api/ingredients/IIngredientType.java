// Stand-in for JEI.
package mezz.jei.api.ingredients;

/** A kind of ingredient JEI knows, such as item stacks. */
@FunctionalInterface
public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
