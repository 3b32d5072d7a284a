/*
 * Each test gives a fresh player a stack in the main hand through holding and uses it through the
 * host as a right click would. It then advances ticks and checks what the item did: radiation,
 * mutation state, effects, health, food, worn armour, chat and the payloads sent, plus the
 * client's mutation store and open screen. lastPayload picks the newest payload of one type from
 * everything sent, so a check sees the state synced after the use. Expected numbers are written as
 * the products they come from.
 */
package com.dalrenix.item;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrenix.TestHost;
import com.dalrenix.archetype.ArchetypeDispatcher;
import com.dalrenix.attachment.RadiationData;
import com.dalrenix.item.armor.HazmatArmorItem;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.network.ClientMutationStore;
import com.dalrenix.network.SyncMutationsPayload;
import com.dalrenix.network.SyncRadiationPayload;
import com.dalrenix.radiation.RadiationConstants;
import com.dalrenix.registry.ModArmorMaterials;
import com.dalrenix.registry.ModAttachments;
import com.dalrenix.registry.ModCreativeTabs;
import com.dalrenix.registry.ModItems;
import com.dalrenix.screen.GeneInspectorScreen;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.client.ClientStart;

/** The mod's items used from the hand as a player uses them. */
class ItemsTest {
    private final Host host = TestHost.host();

    /** A fresh player holding the stack; one tick lets the client see it in hand. */
    private ServerPlayer holding(ItemLike item, int count) {
        ServerPlayer player = TestHost.freshPlayer();
        player.setItemInHand(MAIN_HAND, new ItemStack(item, count));
        host.tick();
        return player;
    }

    private static RadiationData rads(ServerPlayer player) { return player.getData(ModAttachments.RADIATION); }

    private static <T> T lastPayload(ServerPlayer player, Class<T> type) {
        // Keeps send order, so the last element is the newest payload of that type; get throws if
        // none of that type was sent.
        List<T> sent = player.payloads.stream().filter(type::isInstance).map(type::cast).toList();
        return sent.get(sent.size() - 1);
    }

    @Test
    void radAwayDrainsRadsAndRadXCutsGains() {
        ServerPlayer player = holding(ModItems.RADAWAY.get(), 2);
        host.command("dalrenix rads set 300");
        host.useItem(MAIN_HAND);
        // Two Radaway are in hand, so one use leaving one shows that a use takes a single item.
        assertEquals(1, player.getMainHandItem().getCount());
        assertEquals(RadiationConstants.RAD_AWAY_DURATION, rads(player).getRadAwayTicks());
        // The sync sent on use still carries 300 rads; the drain starts on later ticks.
        assertEquals(300f, lastPayload(player, SyncRadiationPayload.class).rads());
        host.tick(100);
        // 300 falls to 100 rads in 100 ticks, 2 rads a tick. The next 100 ticks reach 0 and end
        // the Radaway timer together.
        assertEquals(100f, rads(player).getRads(), 1e-3);
        host.tick(100);
        assertEquals(0f, rads(player).getRads());
        assertEquals(0, rads(player).getRadAwayTicks());

        player = holding(ModItems.RAD_X.get(), 1);
        // The glowing_wastes biome adds rads each tick, and Rad-X scales that gain.
        player.serverLevel().setDefaultBiome(TestHost.biome("dalrenix", "glowing_wastes"));
        host.useItem(MAIN_HAND);
        assertTrue(player.getMainHandItem().isEmpty());
        assertTrue(lastPayload(player, SyncRadiationPayload.class).radXActive());
        host.tick(100);
        // 100 ticks × 0.55 × 0.2 = 11 rads: the biome gain cut to a fifth.
        assertEquals(100 * 0.55 * 0.2, rads(player).getRads(), 1e-3);
        // The Rad-X timer counts down one per tick, so after 100 ticks it reads its duration less
        // 100.
        assertEquals(RadiationConstants.RAD_X_DURATION - 100, rads(player).getRadXTicks());
    }

    @Test
    void stimpaksHealThroughRadSicknessAndRegenerate() {
        ServerPlayer player = holding(ModItems.STIMPAK.get(), 2);
        player.setHealth(5f);
        host.useItem(MAIN_HAND);
        // With no rads, health goes from 5 to 11, a gain of 6. Two stimpaks in hand leave one.
        assertEquals(11f, player.getHealth());
        MobEffectInstance regen = player.getEffect(MobEffects.REGENERATION);
        assertEquals(100, regen.getDuration());
        assertEquals(1, regen.getAmplifier());
        assertEquals(1, player.getMainHandItem().getCount());

        player = holding(ModItems.SUPER_STIMPAK.get(), 1);
        host.command("dalrenix rads set 350");
        player.setHealth(5f);
        host.useItem(MAIN_HAND);
        // At 350 rads the 12 healing is cut by 34%: 5 + 12 × 0.66 = 12.92.
        assertEquals(5f + 12f * (1f - 0.34f), player.getHealth(), 1e-4);
        regen = player.getEffect(MobEffects.REGENERATION);
        assertEquals(200, regen.getDuration());
        assertEquals(2, regen.getAmplifier());
        assertTrue(player.getMainHandItem().isEmpty());
    }

    @Test
    void medXGivesResistance() {
        ServerPlayer player = holding(ModItems.MED_X.get(), 1);
        host.useItem(MAIN_HAND);
        MobEffectInstance resistance = player.getEffect(MobEffects.DAMAGE_RESISTANCE);
        // One Med-X gives 1200 ticks of Resistance at amplifier 0.
        assertEquals(1200, resistance.getDuration());
        assertEquals(0, resistance.getAmplifier());
        assertTrue(player.getMainHandItem().isEmpty());
    }

    @Test
    void drinksFeedThenAddTheirRads() {
        record Drink(Item item, int nutrition, float saturation, float rads) {}
        for (Drink drink : List.of(new Drink(ModItems.NUKA_COLA.get(), 2, 1.2f, 25f),
                new Drink(ModItems.NUKA_COLA_QUANTUM.get(), 4, 4f, 60f),
                new Drink(ModItems.DIRTY_WATER.get(), 3, 0f, 80f))) {
            ServerPlayer player = holding(drink.item(), 1);
            // Food 10 and saturation 0 give a known start, so the gains below are exactly the
            // drink's nutrition and saturation.
            player.getFoodData().setFoodLevel(10);
            player.getFoodData().setSaturation(0f);
            host.useItem(MAIN_HAND);
            host.tick(31);
            // After 31 ticks the drink is still being consumed and no rads have been added; the
            // 32nd tick finishes it.
            assertEquals(0f, rads(player).getRads(), drink.item() + " is drunk over 32 ticks");
            host.tick();
            assertEquals(10 + drink.nutrition(), player.getFoodData().getFoodLevel(), drink.item().toString());
            assertEquals(drink.saturation(), player.getFoodData().getSaturationLevel(), 1e-5);
            // Rads start at 0, so the attachment and the last sync both equal the drink's own
            // rads.
            assertEquals(drink.rads(), rads(player).getRads());
            assertEquals(drink.rads(), lastPayload(player, SyncRadiationPayload.class).rads());
            assertTrue(player.getMainHandItem().isEmpty());
        }
    }

    @Test
    void toxicMushroomFeedsAndNauseates() {
        ServerPlayer player = holding(ModItems.TOXIC_MUSHROOM.get(), 1);
        player.getFoodData().setFoodLevel(10);
        host.useItem(MAIN_HAND);
        host.tick(32);
        // After 32 ticks the mushroom is eaten: food goes from 10 to 11, and Nausea at amplifier 2
        // runs for 200 ticks.
        assertEquals(11, player.getFoodData().getFoodLevel());
        MobEffectInstance nausea = player.getEffect(MobEffects.CONFUSION);
        assertEquals(2, nausea.getAmplifier());
        assertEquals(200, nausea.getDuration());
        assertTrue(player.getMainHandItem().isEmpty());
    }

    @Test
    void fevSerumMarksTheArchetypeAndSyncs() {
        ServerPlayer player = holding(ModItems.FEV_SERUM.get(), 1);
        host.command("dalrenix archetype set fungal_horror");
        host.useItem(MAIN_HAND);
        // The serum takes 40 ticks: after 39 the flag is still false, and the 40th tick sets it.
        host.tick(39);
        assertFalse(player.getData(ModAttachments.MUTATIONS).isFevSerumApplied());
        host.tick();
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        assertTrue(state.isFevSerumApplied());
        // With the fungal_horror archetype set, the serum flag makes the FEV fungal check pass.
        // Both the last sync and the client store carry the flag.
        assertTrue(ArchetypeDispatcher.isFevFungalHorror(player));
        assertTrue(lastPayload(player, SyncMutationsPayload.class).fevSerumApplied());
        assertTrue(ClientMutationStore.isFevSerumApplied());
        assertTrue(player.getMainHandItem().isEmpty());
    }

    @Test
    void fevAntiserumPurgesEverything() {
        ServerPlayer player = holding(ModItems.FEV_ANTISERUM.get(), 1);
        host.command("dalrenix archetype set living_fortress");
        host.command("dalrenix rads set 200");
        host.useItem(MAIN_HAND);
        // After 40 ticks the antiserum has cleared archetype, tier 1 and tier 2 and zeroed the 200
        // rads. Health is left at 4, with Hunger at amplifier 4.
        host.tick(40);
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        assertNull(state.getArchetype());
        assertNull(state.getTier1());
        assertTrue(state.getTier2List().isEmpty());
        assertEquals(0f, rads(player).getRads());
        assertEquals(4f, player.getHealth());
        assertEquals(4, player.getEffect(MobEffects.HUNGER).getAmplifier());
        // The last chat message is the purge translation key, and the last mutation sync carries
        // no archetype.
        MutableComponent message = (MutableComponent) player.messages.get(player.messages.size() - 1).text();
        assertEquals("item.dalrenix.fev_antiserum.purge", message.getKey());
        assertNull(lastPayload(player, SyncMutationsPayload.class).archetype());
        assertTrue(player.getMainHandItem().isEmpty());
    }

    @Test
    void geneInspectorOpensItsScreenOnTheClient() {
        holding(ModItems.GENE_INSPECTOR.get(), 1);
        host.useItem(MAIN_HAND);
        assertInstanceOf(GeneInspectorScreen.class, ClientStart.minecraft().screen);
        // Closes the screen so later tests do not start with it open.
        ClientStart.minecraft().setScreen(null);
    }

    @Test
    void armourIsWornWithItsMaterial() {
        record Piece(ItemLike item, Holder<ArmorMaterial> material, ArmorItem.Type type, int defense) {}
        for (Piece piece : List.of(new Piece(ModItems.HAZMAT_HELMET.get(), ModArmorMaterials.HAZMAT, ArmorItem.Type.HELMET, 1),
                new Piece(ModItems.HAZMAT_CHESTPLATE.get(), ModArmorMaterials.HAZMAT, ArmorItem.Type.CHESTPLATE, 3),
                new Piece(ModItems.HAZMAT_LEGGINGS.get(), ModArmorMaterials.HAZMAT, ArmorItem.Type.LEGGINGS, 2),
                new Piece(ModItems.HAZMAT_BOOTS.get(), ModArmorMaterials.HAZMAT, ArmorItem.Type.BOOTS, 1),
                new Piece(ModItems.SCRAPPY_HELMET.get(), ModArmorMaterials.SCRAPPY, ArmorItem.Type.HELMET, 2),
                new Piece(ModItems.SCRAPPY_CHESTPLATE.get(), ModArmorMaterials.SCRAPPY, ArmorItem.Type.CHESTPLATE, 5),
                new Piece(ModItems.SCRAPPY_LEGGINGS.get(), ModArmorMaterials.SCRAPPY, ArmorItem.Type.LEGGINGS, 4),
                new Piece(ModItems.SCRAPPY_BOOTS.get(), ModArmorMaterials.SCRAPPY, ArmorItem.Type.BOOTS, 1))) {
            ServerPlayer player = holding(piece.item(), 1);
            host.useItem(MAIN_HAND);
            // Using a piece from the hand puts it in the slot of its armour type. The worn item
            // must be that same object, with the expected material and defense.
            ArmorItem worn = assertInstanceOf(ArmorItem.class, player.getItemBySlot(piece.type().getSlot()).getItem());
            assertSame(piece.item(), worn);
            assertSame(piece.material().value(), worn.getMaterial().value());
            assertEquals(piece.defense(), worn.getDefense());
            // Hazmat pieces must be HazmatArmorItem, and scrappy pieces must not be.
            assertEquals(piece.material() == ModArmorMaterials.HAZMAT, worn instanceof HazmatArmorItem);
            assertTrue(player.getMainHandItem().isEmpty());
        }
    }

    @Test
    void creativeTabListsEveryItem() {
        CreativeModeTab tab = ModCreativeTabs.ASHEN_WORLD_TAB.get();
        // The tab's contents are built first so that getDisplayItems has entries to read.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true, host.server().registryAccess()));
        Set<Item> listed = tab.getDisplayItems().stream().map(ItemStack::getItem).collect(Collectors.toSet());
        Set<Item> all = ModItems.ITEMS.getEntries().stream().map(h -> (Item) h.get()).collect(Collectors.toSet());
        assertEquals(all, listed);
        // Set equality alone would hide an item listed twice; matching the list size to the number
        // of registered items rules that out.
        assertEquals(all.size(), tab.getDisplayItems().size());
    }
}
