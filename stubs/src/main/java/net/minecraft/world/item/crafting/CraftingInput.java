// Stand-in for the game.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A grid of items, row by row. */
public final class CraftingInput implements RecipeInput {
    private final int width;
    private final int height;
    private final List<ItemStack> items;

    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width;
        this.height = height;
        this.items = items;
    }

    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        return new CraftingInput(width, height, List.copyOf(items));
    }

    @Override public ItemStack getItem(int index) { return items.get(index); }

    @Override public int size() { return items.size(); }

    public int width() { return width; }

    public List<ItemStack> items() { return items; }
}
