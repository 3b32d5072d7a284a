/*
 * Declares the recipe type and serializer for ChemRecipe in the dalrenix namespace through two
 * deferred registers. register attaches both registers to the mod event bus, so their suppliers
 * run when the game fills those registries and the holders resolve after that.
 */
package com.dalrenix.registry;

import com.dalrenix.recipe.ChemRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModRecipes {

    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "dalrenix");

    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "dalrenix");

    /**
     * The type and the serializer share the id dalrenix:chem, and recipe JSON names the
     * serializer by that id.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<ChemRecipe>> CHEM_TYPE =
            RECIPE_TYPES.register("chem",
                    () -> RecipeType.simple(ResourceLocation.fromNamespaceAndPath("dalrenix", "chem")));

    /**
     * ChemRecipe.Serializer::new is only invoked when the serializer registry is filled, so this
     * holder is unbound before then.
     */
    public static final DeferredHolder<RecipeSerializer<?>, ChemRecipe.Serializer> CHEM_SERIALIZER =
            RECIPE_SERIALIZERS.register("chem", ChemRecipe.Serializer::new);

    /**
     * Call once on the mod event bus before registry events fire; leaving out either line leaves
     * that register's holders unbound.
     */
    public static void register(IEventBus modEventBus) {
        RECIPE_TYPES.register(modEventBus);
        RECIPE_SERIALIZERS.register(modEventBus);
    }
}
