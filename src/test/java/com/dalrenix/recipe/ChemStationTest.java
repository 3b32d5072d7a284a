/*
 * Tests drive a Chem Station through the shared test host: openStation places the block near a
 * fresh player holding the given stacks, uses it and returns the server menu, while click and
 * putIn send left clicks from the client player to that menu. The first test crafts twice from the
 * result slot, checks what each craft takes from the inputs, then closes the screen with Escape
 * and counts what ends up in the inventory. The second checks that only an exact slot layout gives
 * a result, that ChemRecipe.matches wants four inputs, and that the codec rejects zero or five
 * ingredients. The last two compare the recipes held by the server and the client, and JEI's
 * category, catalyst, recipe list and slot layout.
 */
package com.dalrenix.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrenix.TestHost;
import com.dalrenix.compat.jei.ChemRecipeCategory;
import com.dalrenix.compat.jei.DalreNixJeiPlugin;
import com.dalrenix.menu.ChemStationMenu;
import com.dalrenix.registry.ModBlocks;
import com.dalrenix.registry.ModItems;
import com.dalrenix.registry.ModRecipes;
import com.dalrenix.screen.ChemStationScreen;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.JeiRuntime;
import mezz.jei.library.RecipeLayout;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ItemLike;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;
import standin.client.ClientStart;

/** The Chem Station used by a player, its recipes on server and client, and JEI's view of them. */
class ChemStationTest {
    /**
     * The menu slot of the output, right after input slots 0 to 3, as the 4 + 1 + 36 slot count
     * below implies.
     */
    private static final int RESULT = 4;
    /** The menu slot of inventory slot 9 (the first slot above the hotbar). */
    private static final int INV_9 = 5;

    /**
     * The test later reads host.player() as the same player openStation created; the inventory
     * checks at the end of the crafting test rely on that.
     */
    private final Host host = TestHost.host();

    /** A fresh player with the stacks in inventory slots 9, 10, ..., using a Chem Station before it. */
    private ChemStationMenu openStation(ItemStack... stacks) {
        ServerPlayer player = TestHost.freshPlayer();
        // Stack i goes to inventory slot 9 + i, which is menu slot INV_9 + i, so the second stack
        // sits in menu slot 6.
        for (int i = 0; i < stacks.length; i++) player.getInventory().setItem(9 + i, stacks[i]);
        BlockPos station = player.blockPosition().offset(0, 0, -2);
        host.placeBlock(station, ModBlocks.CHEM_STATION.get().defaultBlockState());
        host.tick();
        host.useItemOn(station, InteractionHand.MAIN_HAND);
        // assertInstanceOf returns the cast menu and fails the test if using the block opened
        // anything else or nothing.
        return assertInstanceOf(ChemStationMenu.class, player.containerMenu);
    }

    /** A left click on a slot of the open screen, as the client sends it to the server's menu. */
    private static void click(int slot) {
        Minecraft mc = ClientStart.minecraft();
        // Button 0 with PICKUP is a left click: it picks up a whole stack, puts the carried stack
        // down, or takes from the result slot. It uses the client's container id, so it reaches
        // the menu the server opened.
        mc.player.clickContainer(mc.player.containerMenu.containerId, slot, 0, ClickType.PICKUP);
    }

    /** Moves the stack of inventory slot 9 + from into input slot to. */
    private static void putIn(int from, int to) {
        // The first click lifts the whole stack onto the cursor and the second drops it; putIn(1,
        // 1), for example, clicks menu slot 6 and then slot 1.
        click(INV_9 + from);
        click(to);
    }

    private static ItemStack stack(ItemLike item, int count) { return new ItemStack(item, count); }

    @Test
    void stationCraftsWithItsMenuAndScreen() {
        ChemStationMenu menu = openStation(stack(ModItems.IV_BAG.get(), 3), stack(ModItems.CHEMICALS.get(), 2));
        ServerPlayer player = host.player();
        // Four input slots, one result slot and the player's 36 inventory slots.
        assertEquals(4 + 1 + 36, menu.slots.size());
        ChemStationScreen screen = assertInstanceOf(ChemStationScreen.class, ClientStart.minecraft().screen);
        assertEquals("container.dalrenix.chem_station", ((MutableComponent) screen.getTitle()).getKey());
        ChemStationMenu clientMenu = screen.getMenu();
        // Client and server each hold their own menu object, tied together only by the shared
        // container id.
        assertNotSame(menu, clientMenu);
        assertEquals(menu.containerId, clientMenu.containerId);

        putIn(0, 0);
        putIn(1, 1);
        assertSame(ModItems.RADAWAY.get(), menu.getSlot(RESULT).getItem().getItem());
        assertSame(ModItems.RADAWAY.get(), clientMenu.getSlot(RESULT).getItem().getItem());

        // With an empty cursor, taking the result carries one Radaway and uses one of each input:
        // 3 bags drop to 2 and 2 chemicals drop to 1.
        click(RESULT);
        assertSame(ModItems.RADAWAY.get(), menu.getCarried().getItem());
        assertEquals(1, menu.getCarried().getCount());
        assertEquals(2, menu.getSlot(0).getItem().getCount());
        assertEquals(1, menu.getSlot(1).getItem().getCount());
        // The second take stacks onto the carried item (count 2) and uses the last chemical. Slot
        // 1 is then empty, no recipe matches, and the result slot clears.
        click(RESULT);
        assertEquals(2, menu.getCarried().getCount());
        assertEquals(1, menu.getSlot(0).getItem().getCount());
        assertTrue(menu.getSlot(1).getItem().isEmpty());
        assertTrue(menu.getSlot(RESULT).getItem().isEmpty());

        // Closing the screen ends the server menu too, and the carried 2 Radaway and the leftover
        // bag go back to the inventory.
        ClientStart.pressKey(GLFW.GLFW_KEY_ESCAPE, 0);
        assertNull(ClientStart.minecraft().screen);
        assertNull(player.containerMenu);
        Inventory inventory = player.getInventory();
        assertEquals(1, inventory.countItem(ModItems.IV_BAG.get()));
        assertEquals(0, inventory.countItem(ModItems.CHEMICALS.get()));
        assertEquals(2, inventory.countItem(ModItems.RADAWAY.get()));
    }

    @Test
    void stationShowsNothingWithoutAnExactMatch() {
        Item bag = ModItems.IV_BAG.get();
        Item chemicals = ModItems.CHEMICALS.get();
        ChemStationMenu menu = openStation(stack(bag, 1), stack(chemicals, 1), stack(ModItems.SCRAP.get(), 1));
        // The steps trace like this: bag in slot 1 alone; chemicals in slot 2, so the pair sits
        // one slot right; bag moved to slot 0, leaving a gap at 1; chemicals moved to slot 1, an
        // exact match; scrap added to slot 3, so no match again.
        putIn(0, 1);
        assertTrue(menu.getSlot(RESULT).getItem().isEmpty(), "one of two ingredients");
        putIn(1, 2);
        assertTrue(menu.getSlot(RESULT).getItem().isEmpty(), "the pair one slot to the right");
        click(1);
        click(0);
        assertTrue(menu.getSlot(RESULT).getItem().isEmpty(), "an ingredient in the wrong slot");
        click(2);
        click(1);
        assertSame(ModItems.RADAWAY.get(), menu.getSlot(RESULT).getItem().getItem());
        putIn(2, 3);
        assertTrue(menu.getSlot(RESULT).getItem().isEmpty(), "an extra item past the ingredients");
        ClientStart.pressKey(GLFW.GLFW_KEY_ESCAPE, 0);

        // The server's recipe with id dalrenix:radaway, cast to ChemRecipe so matches can be
        // called on it directly.
        ChemRecipe radaway = (ChemRecipe) host.server().getRecipeManager().byKey(ResourceLocation.fromNamespaceAndPath("dalrenix", "radaway")).orElseThrow().value();
        // matches accepts the pair padded with two empty stacks to four inputs, but not the bare
        // two-element list.
        assertTrue(radaway.matches(new ChemRecipe.Input(List.of(stack(bag, 1), stack(chemicals, 1), ItemStack.EMPTY, ItemStack.EMPTY)), host.level()));
        assertFalse(radaway.matches(new ChemRecipe.Input(List.of(stack(bag, 1), stack(chemicals, 1))), host.level()), "fewer than four inputs");

        ChemRecipe.Serializer serializer = ModRecipes.CHEM_SERIALIZER.get();
        String item = "{\"item\":\"dalrenix:chemicals\"}";
        for (int count : new int[] {0, 5}) {
            // A result plus 0 or 5 copies of the chemicals ingredient; codec() is unwrapped with a
            // second codec() so the JSON can be parsed on its own.
            String json = "{\"ingredients\":[" + String.join(",", java.util.Collections.nCopies(count, item)) + "],\"result\":{\"id\":\"dalrenix:rad_x\"}}";
            assertTrue(serializer.codec().codec().parse(JsonOps.INSTANCE, JsonParser.parseString(json)).isError(), count + " ingredients");
        }
    }

    private static Map<String, List<Item>> byPath(RecipeManager manager) {
        // Keyed by id path alone, so the expected map needs no namespace; toMap would throw if two
        // recipes shared a path.
        return manager.getAllRecipesFor(ModRecipes.CHEM_TYPE.get()).stream().collect(Collectors.toMap(h -> h.id().getPath(), ChemStationTest::items));
    }

    /** Each ingredient's first item, then the result's item. */
    private static List<Item> items(RecipeHolder<ChemRecipe> holder) {
        // The ingredients are copied into a mutable list so the result can be added. Only the
        // first item of each ingredient is kept, so an ingredient with no items would throw here.
        List<Item> items = new java.util.ArrayList<>(holder.value().getIngredients().stream().map(i -> i.getItems()[0].getItem()).toList());
        // The client level's registry access is used for server recipes as well, so this runs only
        // once a client world exists.
        items.add(holder.value().getResultItem(ClientStart.minecraft().level.registryAccess()).getItem());
        return items;
    }

    @Test
    void recipesLoadOnTheServerAndReachTheClient() {
        Item chemicals = ModItems.CHEMICALS.get();
        Map<String, List<Item>> expected = Map.of(
                "radaway", List.of(ModItems.IV_BAG.get(), chemicals, ModItems.RADAWAY.get()),
                "rad_x", List.of(ModItems.PILL_BOTTLE.get(), chemicals, ModItems.RAD_X.get()),
                "stimpak", List.of(ModItems.EMPTY_SYRINGE.get(), chemicals, ModItems.STIMPAK.get()),
                "fev_serum", List.of(ModItems.FEV_SAMPLE.get(), chemicals, ModItems.FEV_SERUM.get()));
        RecipeManager server = host.server().getRecipeManager();
        RecipeManager client = ClientStart.minecraft().level.getRecipeManager();
        // Both managers must hold exactly these four recipes with the same items.
        assertEquals(expected, byPath(server));
        assertEquals(expected, byPath(client));
        for (RecipeHolder<ChemRecipe> holder : client.getAllRecipesFor(ModRecipes.CHEM_TYPE.get())) {
            // Each client recipe must be a different object from the server's recipe with the same
            // id, so the client holds its own copy rather than sharing the server's.
            assertNotSame(server.byKey(holder.id()).orElseThrow().value(), holder.value());
        }
    }

    @Test
    void jeiShowsEveryChemRecipeInItsCategory() {
        JeiRuntime jei = ClientStart.jei();
        assertTrue(jei.getPlugins().stream().anyMatch(DalreNixJeiPlugin.class::isInstance));
        ChemRecipeCategory category = assertInstanceOf(ChemRecipeCategory.class, jei.getCategory(ChemRecipeCategory.RECIPE_TYPE));
        assertEquals("container.dalrenix.chem_station", ((MutableComponent) category.getTitle()).getKey());
        assertEquals(160, category.getBackground().getWidth());
        assertEquals(50, category.getBackground().getHeight());
        // The Chem Station item is the category's only catalyst.
        assertEquals(List.of(ModItems.CHEM_STATION.get()), jei.getCatalysts(ChemRecipeCategory.RECIPE_TYPE).stream().map(ItemStack::getItem).toList());

        List<ChemRecipe> recipes = jei.getRecipes(ChemRecipeCategory.RECIPE_TYPE);
        // JEI's list must equal the client recipe manager's list, with the same order and the same
        // objects.
        assertEquals(ClientStart.minecraft().level.getRecipeManager().getAllRecipesFor(ModRecipes.CHEM_TYPE.get()).stream()
                .map(RecipeHolder::value).toList(), recipes);
        // Finds the first recipe whose result is the given item, and throws if there is none.
        Function<Item, ChemRecipe> byResult = result -> recipes.stream().filter(r -> r.getResultItem(ClientStart.minecraft().level.registryAccess()).is(result)).findFirst().orElseThrow();
        RecipeLayout layout = jei.layout(ChemRecipeCategory.RECIPE_TYPE, byResult.apply(ModItems.STIMPAK.get()));
        List<RecipeLayout.Slot> inputs = layout.getSlots(RecipeIngredientRole.INPUT);
        // Four input slots 22 pixels apart from x = 17, all in the row at y = 31.
        assertEquals(List.of(17, 39, 61, 83), inputs.stream().map(RecipeLayout.Slot::getX).toList());
        assertTrue(inputs.stream().allMatch(s -> s.getY() == 31));
        // Stimpak uses two ingredients, so the third and fourth input slots are present but hold
        // no stacks.
        assertEquals(List.of(List.of(ModItems.EMPTY_SYRINGE.get()), List.of(ModItems.CHEMICALS.get()), List.of(), List.of()),
                inputs.stream().map(s -> s.getStacks().stream().map(ItemStack::getItem).toList()).toList());
        RecipeLayout.Slot output = layout.getSlots(RecipeIngredientRole.OUTPUT).get(0);
        assertEquals(Arrays.asList(141, 31, ModItems.STIMPAK.get()), Arrays.asList(output.getX(), output.getY(), output.getStacks().get(0).getItem()));
        // The four inputs plus one output.
        assertEquals(5, layout.getSlots().size());
    }
}
