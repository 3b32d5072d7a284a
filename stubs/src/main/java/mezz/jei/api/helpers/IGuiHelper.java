// Stand-in for JEI.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.ingredients.IIngredientType;

import net.minecraft.resources.ResourceLocation;

/** Makes drawables. */
public interface IGuiHelper {
    /** The width × height region at u, v of a 256 × 256 texture. */
    IDrawable createDrawable(ResourceLocation resourceLocation, int u, int v, int width, int height);

    /** An ingredient drawn as in a slot, 16 × 16. */
    <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient);
}
