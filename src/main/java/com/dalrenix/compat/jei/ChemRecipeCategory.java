package com.dalrenix.compat.jei;

import com.dalrenix.recipe.ChemRecipe;
import com.dalrenix.registry.ModBlocks;

import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * JEI recipe category for the Chem Station.
 *
 * Shows up to 4 input slots and 1 output slot.
 *
 * Layout (160×50 px):
 *   Inputs: 4 slots at x=17,39,61,83 y=31  (horizontal row)
 *   Output: 1 slot   at x=141      y=31
 *   Background: 160×50 px texture with a horizontal slot row
 */
public class ChemRecipeCategory implements IRecipeCategory<ChemRecipe> {

    /**
     * The plugin's recipe registration, the catalyst and getRecipeType all share this one id,
     * which is what links them together.
     */
    public static final RecipeType<ChemRecipe> RECIPE_TYPE =
            RecipeType.create("dalrenix", "chem", ChemRecipe.class);

    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "textures/gui/chem_station_gui.png");

    // Background dimensions
    private static final int BG_WIDTH  = 160;
    /**
     * Slots are placed inside this area, so the output at x=141 must stay below the width of 160.
     */
    private static final int BG_HEIGHT = 50;

    // Background U/V coords in the texture file (0,0 = top-left of the texture).
    private static final int BG_U = 0;
    private static final int BG_V = 0;

    // Slot positions relative to the background
    private static final int[] INPUT_X  = { 17, 39, 61, 83 };
    /**
     * The input slots are spaced 22 px apart.
     */
    private static final int   INPUT_Y  = 31;
    private static final int   OUTPUT_X = 141;
    private static final int   OUTPUT_Y = 31;

    private final IDrawable background;
    private final IDrawable icon;

    public ChemRecipeCategory(IGuiHelper guiHelper) {
        // Create a drawable slice from the chem_station GUI texture.
        // guiHelper.createDrawable(texture, u, v, width, height)
        this.background = guiHelper.createDrawable(GUI_TEXTURE, BG_U, BG_V, BG_WIDTH, BG_HEIGHT);
        // The tab icon is the Chem Station block item, which is also the category's catalyst.
        this.icon       = guiHelper.createDrawableIngredient(
                VanillaTypes.ITEM_STACK,
                new ItemStack(ModBlocks.CHEM_STATION.get())
        );
    }

    @Override
    public RecipeType<ChemRecipe> getRecipeType() {
        return RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("container.dalrenix.chem_station");
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, ChemRecipe recipe, IFocusGroup focuses) {
        // Add input slots (skip empty ingredients to avoid rendering "any item" slots)
        List<Ingredient> ingredients = recipe.getIngredients();
        // There are always exactly four input slots, so the layout never shifts. Ingredients past
        // the fourth are never shown.
        for (int i = 0; i < 4; i++) {
            int slotX = INPUT_X[i];
            // Recipes with fewer than four ingredients, or with an empty ingredient, get a blank
            // slot instead of one that matches any item.
            if (i < ingredients.size() && !ingredients.get(i).isEmpty()) {
                builder.addSlot(RecipeIngredientRole.INPUT, slotX, INPUT_Y)
                        .addIngredients(ingredients.get(i));
            } else {
                // Empty slot — no ingredient
                builder.addSlot(RecipeIngredientRole.INPUT, slotX, INPUT_Y);
            }
        }

        // Output slot
        HolderLookup.Provider reg = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.registryAccess() : null;
        // getResultItem needs registry access. With no client level, the output slot is left out
        // entirely.
        if (reg != null) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_X, OUTPUT_Y)
                    .addItemStack(recipe.getResultItem(reg));
        }
    }
}
