// Stand-in for JEI.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** Records the slots a category lays out for one recipe: role, position and the stacks shown. */
public class RecipeLayout implements IRecipeLayoutBuilder {
    private final List<Slot> slots = new ArrayList<>();

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        Slot slot = new Slot(role, x, y);
        slots.add(slot);
        return slot;
    }

    /** Every slot, in the order it was added. */
    public List<Slot> getSlots() { return Collections.unmodifiableList(slots); }

    public List<Slot> getSlots(RecipeIngredientRole role) { return slots.stream().filter(s -> s.role == role).toList(); }

    /** One recorded slot; an empty list of stacks is a blank slot. */
    public static final class Slot implements IRecipeSlotBuilder {
        private final RecipeIngredientRole role;
        private final int x;
        private final int y;
        private final List<ItemStack> stacks = new ArrayList<>();

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
            stacks.addAll(List.of(ingredient.getItems()));
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
            stacks.add(itemStack);
            return this;
        }

        public RecipeIngredientRole getRole() { return role; }

        public int getX() { return x; }

        public int getY() { return y; }

        public List<ItemStack> getStacks() { return Collections.unmodifiableList(stacks); }
    }
}
