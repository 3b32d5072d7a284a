package com.dalrenix.compat.jei;

import com.dalrenix.recipe.ChemRecipe;
import com.dalrenix.registry.ModBlocks;
import com.dalrenix.registry.ModRecipes;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * JEI integration entry point for Ashen World.
 *
 * All methods run on the client during the JEI mod-loading lifecycle —
 * never call any of this from server-side code.
 */
@JeiPlugin
public class DalreNixJeiPlugin implements IModPlugin {

    /**
     * JEI identifies this plugin by this id, so it must stay unique across loaded mods.
     */
    private static final ResourceLocation PLUGIN_ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return PLUGIN_ID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(
                new ChemRecipeCategory(registration.getJeiHelpers().getGuiHelper())
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Access the client level to get all registered ChemRecipes.
        var mc = Minecraft.getInstance();
        // Without a client level there is no recipe manager to read, so no chem recipes are
        // registered in this pass.
        if (mc.level == null) return;

        RecipeManager recipeManager = mc.level.getRecipeManager();
        // Unwraps each recipe holder, because the category is typed on ChemRecipe itself.
        List<ChemRecipe> chemRecipes = recipeManager
                .getAllRecipesFor(ModRecipes.CHEM_TYPE.get())
                .stream()
                .map(holder -> holder.value())
                .toList();

        // This must be the same RecipeType that the category returns, or JEI has no category to
        // show these recipes under.
        registration.addRecipes(ChemRecipeCategory.RECIPE_TYPE, chemRecipes);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Register the Chem Station block item as the catalyst for the chem category.
        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.CHEM_STATION.get()),
                ChemRecipeCategory.RECIPE_TYPE
        );
    }
}
