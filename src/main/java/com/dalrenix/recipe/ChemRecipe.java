/*
 * Matching goes by position: slot i is tested against ingredient i, and every slot after the last
 * ingredient must be empty, so the order of ingredients in the JSON matters. The Serializer builds
 * recipes from JSON through a codec that rejects fewer than one or more than four ingredients.
 * Over the network it writes an ingredient count, each ingredient, then the result.
 * ChemStationMenu passes an Input holding all four slots and places the assembled copy in its
 * result slot.
 */
package com.dalrenix.recipe;

import com.dalrenix.registry.ModRecipes;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * A Chem Station recipe: up to four ingredients, one per input slot in order, and a result. Slots
 * past the last ingredient must stay empty. Recipes are JSON of type dalrenix:chem under
 * data/dalrenix/recipe/.
 */
public class ChemRecipe implements Recipe<ChemRecipe.Input> {

    /** The Chem Station has four input slots. */
    public static final int MAX_INGREDIENTS = 4;

    /** The Chem Station's input slots in order, empty ones kept in place. */
    public record Input(List<ItemStack> items) implements RecipeInput {
        @Override
        public ItemStack getItem(int index) {
            // An index past the list makes List.get throw, which is why matches checks the size
            // before reading slots.
            return items.get(index);
        }

        @Override
        public int size() {
            return items.size();
        }
    }

    /**
     * Ingredients are kept in slot order in a new list, so later changes to the caller's list do
     * not alter the recipe.
     */
    private final NonNullList<Ingredient> ingredients;
    /**
     * This is the template result: assemble hands out copies, while getResultItem returns this
     * same stack.
     */
    private final ItemStack result;

    public ChemRecipe(List<Ingredient> ingredients, ItemStack result) {
        this.ingredients = NonNullList.create();
        this.ingredients.addAll(ingredients);
        this.result = result;
    }

    /**
     * Slot i must match ingredient i, and every slot past the ingredients must be empty.
     */
    @Override
    public boolean matches(Input input, Level level) {
        // An input with fewer than four slots cannot be checked at every position, so it never
        // matches.
        if (input.size() < MAX_INGREDIENTS) return false;
        for (int i = 0; i < MAX_INGREDIENTS; i++) {
            ItemStack stack = input.getItem(i);
            // Example: with two ingredients and slots holding A, B, empty, empty, slots 0 and 1
            // are tested against the ingredients and slots 2 and 3 pass only because they are
            // empty; any item in slot 3 rejects the match.
            if (i < ingredients.size() ? !ingredients.get(i).test(stack) : !stack.isEmpty()) return false;
        }
        return true;
    }

    @Override
    public ItemStack assemble(Input input, HolderLookup.Provider registries) {
        // A copy, so the stack placed in the result slot can change without touching the template.
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Any grid with at least as many cells as ingredients fits; for example, 2 by 2 gives 4
        // cells, enough for the largest recipe.
        return width * height >= ingredients.size();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        return ingredients;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.CHEM_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.CHEM_TYPE.get();
    }

    /**
     * Reads "ingredients" (one to four) and "result" from JSON, and sends both over the network: the
     * ingredient count, each ingredient, then the result.
     */
    public static class Serializer implements RecipeSerializer<ChemRecipe> {

        /**
         * CODEC_NONEMPTY rejects empty ingredients, and checkCount runs in both directions, so
         * neither reading nor writing accepts a bad count.
         */
        private static final MapCodec<ChemRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Ingredient.CODEC_NONEMPTY.listOf().flatXmap(Serializer::checkCount, Serializer::checkCount)
                        .fieldOf("ingredients").forGetter(r -> r.ingredients),
                ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result)
        ).apply(inst, ChemRecipe::new));

        private static final StreamCodec<RegistryFriendlyByteBuf, ChemRecipe> STREAM_CODEC =
                StreamCodec.of(Serializer::toNetwork, Serializer::fromNetwork);

        private static DataResult<List<Ingredient>> checkCount(List<Ingredient> list) {
            // Zero ingredients, or five or more, fail with a message giving the count found; one
            // to four pass through unchanged.
            return list.isEmpty() || list.size() > MAX_INGREDIENTS
                    ? DataResult.error(() -> "A chem recipe takes 1 to " + MAX_INGREDIENTS + " ingredients, got " + list.size())
                    : DataResult.success(list);
        }

        private static void toNetwork(RegistryFriendlyByteBuf buf, ChemRecipe recipe) {
            // The count goes first, so fromNetwork knows how many ingredients to read before it
            // reaches the result.
            buf.writeVarInt(recipe.ingredients.size());
            for (Ingredient ingredient : recipe.ingredients) {
                Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ingredient);
            }
            ItemStack.STREAM_CODEC.encode(buf, recipe.result);
        }

        private static ChemRecipe fromNetwork(RegistryFriendlyByteBuf buf) {
            // Reads in exactly the order toNetwork writes: count, ingredients, result.
            int count = buf.readVarInt();
            NonNullList<Ingredient> ingredients = NonNullList.create();
            for (int i = 0; i < count; i++) {
                ingredients.add(Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
            }
            return new ChemRecipe(ingredients, ItemStack.STREAM_CODEC.decode(buf));
        }

        @Override
        public MapCodec<ChemRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ChemRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
