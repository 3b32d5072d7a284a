// Stand-in for JEI.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What the JEI plugins registered: categories by recipe type, the recipes and catalysts of each.
 * It is also the registration objects and helpers handed to the plugins. The client start loads
 * it when the player joins, after the server's recipes reached the client.
 */
public class JeiRuntime implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(JeiRuntime.class);
    private static final IFocusGroup NO_FOCUS = new IFocusGroup() {};

    private final List<IModPlugin> plugins = new ArrayList<>();
    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    /** Instantiates the @JeiPlugin classes among these; then every plugin's categories, recipes and catalysts. */
    public static JeiRuntime load(List<Class<?>> classes) {
        JeiRuntime runtime = new JeiRuntime();
        for (Class<?> c : classes) {
            // Plugins come only from the class list passed in, while JEI itself finds @JeiPlugin
            // classes through the mod loader.
            if (!c.isAnnotationPresent(JeiPlugin.class)) continue;
            try {
                runtime.plugins.add((IModPlugin) c.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create JEI plugin " + c.getName(), e);
            }
        }
        // Only these three registration stages run here; JEI also calls a plugin's other hooks,
        // such as ingredient and GUI handler registration, and later onRuntimeAvailable.
        runtime.plugins.forEach(p -> p.registerCategories(runtime));
        runtime.plugins.forEach(p -> p.registerRecipes(runtime));
        runtime.plugins.forEach(p -> p.registerRecipeCatalysts(runtime));
        return runtime;
    }

    public List<IModPlugin> getPlugins() { return Collections.unmodifiableList(plugins); }

    public Collection<IRecipeCategory<?>> getCategories() { return Collections.unmodifiableCollection(categories.values()); }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> getCategory(RecipeType<T> type) { return (IRecipeCategory<T>) categories.get(type); }

    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> type) { return (List<T>) Collections.unmodifiableList(recipes.getOrDefault(type, List.of())); }

    public List<ItemStack> getCatalysts(RecipeType<?> type) { return Collections.unmodifiableList(catalysts.getOrDefault(type, List.of())); }

    /** Lays one recipe out as its category does, with nothing in focus. */
    public <T> RecipeLayout layout(RecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = getCategory(type);
        if (category == null) throw new IllegalArgumentException("No recipe category for " + type.getUid());
        RecipeLayout layout = new RecipeLayout();
        category.setRecipe(layout, recipe, NO_FOCUS);
        return layout;
    }

    // ── Registration ──

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> category : recipeCategories) {
            if (categories.putIfAbsent(category.getRecipeType(), category) != null) {
                throw new IllegalArgumentException("A recipe category is already registered for " + category.getRecipeType().getUid());
            }
        }
    }

    @Override
    public IJeiHelpers getJeiHelpers() { return this; }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        if (!categories.containsKey(recipeType)) LOGGER.error("No recipe category is registered for {}; its recipes are not shown", recipeType.getUid());
        recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list);
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
    }

    // ── Helpers ──

    @Override
    public IGuiHelper getGuiHelper() { return this; }

    @Override
    public IDrawable createDrawable(ResourceLocation resourceLocation, int u, int v, int width, int height) {
        return new TextureDrawable(resourceLocation, u, v, width, height);
    }

    @Override
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        return new IngredientDrawable<>(type, ingredient);
    }

    /** A region of a 256 × 256 texture. */
    public record TextureDrawable(ResourceLocation texture, int u, int v, int width, int height) implements IDrawable {
        @Override public int getWidth() { return width; }

        @Override public int getHeight() { return height; }

        @Override
        public void draw(GuiGraphics graphics, int xOffset, int yOffset) { graphics.blit(texture, xOffset, yOffset, u, v, width, height, 256, 256); }
    }

    /** An ingredient, 16 × 16; item stacks are drawn as in a slot. */
    public record IngredientDrawable<V>(IIngredientType<V> type, V ingredient) implements IDrawable {
        @Override public int getWidth() { return 16; }

        @Override public int getHeight() { return 16; }

        @Override
        public void draw(GuiGraphics graphics, int xOffset, int yOffset) {
            // Only item stacks are drawn; any other ingredient draws nothing here, while JEI
            // renders each ingredient type through that type's renderer.
            if (ingredient instanceof ItemStack stack) graphics.renderItem(stack, xOffset, yOffset);
        }
    }
}
