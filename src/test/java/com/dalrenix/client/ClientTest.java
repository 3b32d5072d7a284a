/*
 * Drives the started client alongside the server host. Server commands and item use fill the
 * client-side radiation and mutation stores. Rendered frames are read pixel by pixel at fixed GUI
 * coordinates, and key, mouse and scroll input goes through ClientStart. frame saves each checked
 * image as a screenshot, and count tallies exact-colour pixels in a box. closeClient runs after
 * each test to close any screen, show the GUI again and release modifier keys, because later tests
 * use the same client.
 */
package com.dalrenix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrenix.TestHost;
import com.dalrenix.config.ModConfigSpec;
import com.dalrenix.menu.ChemStationMenu;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.network.ClientMutationStore;
import com.dalrenix.network.ClientRadiationStore;
import com.dalrenix.network.SyncMutationsPayload;
import com.dalrenix.registry.ModAttachments;
import com.dalrenix.registry.ModBlocks;
import com.dalrenix.registry.ModItems;
import com.dalrenix.screen.ChemStationScreen;
import com.dalrenix.screen.GeneInspectorScreen;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;
import standin.client.ClientStart;

/** The client side, run from the client start: sync, the HUD rad bar, the screens and the ability key. */
class ClientTest {
    /**
     * Opaque ARGB values as getRGB returns them. GREEN and RED mark gene-inspector dots, GREY an
     * empty row, and AMBER the filled part of its bars.
     */
    private static final int GREEN = 0xFF5AD241, AMBER = 0xFFD2AF28, RED = 0xFFC83732, GREY = 0xFF808080;

    @AfterEach
    void closeClient() {
        Minecraft mc = ClientStart.minecraft();
        mc.setScreen(null);
        mc.options.hideGui = false;
        mc.getWindow().setModifiers(0);
    }

    /** Renders a frame and keeps it as target/screenshots/name.png. */
    private static BufferedImage frame(String name) {
        // The screenshot is written before the returned frame is rendered; only the returned image
        // is checked.
        ClientStart.saveScreenshot(Path.of("target/screenshots", name + ".png"));
        return ClientStart.renderFrame();
    }

    /** Pixels of exactly this colour in the box x0..x1, y0..y1 (exclusive ends). */
    private static int count(BufferedImage img, int x0, int y0, int x1, int y1, int color) {
        int n = 0;
        // Scans columns, then rows. Both ends are exclusive, so a box one pixel tall, such as y
        // 150 to 151, checks a single row.
        for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) if (img.getRGB(x, y) == color) n++;
        return n;
    }

    private static ResourceLocation rl(String path) { return ResourceLocation.fromNamespaceAndPath("dalrenix", path); }

    @Test
    void serverSyncFillsTheClientStores() {
        ServerPlayer player = TestHost.freshPlayer();
        Host host = TestHost.host();
        host.command("dalrenix rads set 420");
        // The command's value reaches the client store with no tick in between.
        assertEquals(420f, ClientRadiationStore.getRads());
        assertFalse(ClientRadiationStore.isRadXActive());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RAD_X.get()));
        // One tick lets the client see the Rad-X in hand before it is used.
        host.tick();
        host.useItem(InteractionHand.MAIN_HAND);
        assertTrue(ClientRadiationStore.isRadXActive());

        host.command("dalrenix mutation set dalrenix:hollow_bones");
        host.command("dalrenix mutation set dalrenix:ghoulish_skin full");
        host.command("dalrenix mutation set dalrenix:spore_mantle");
        assertEquals(rl("hollow_bones"), ClientMutationStore.getTier1());
        // Tier-2 entries keep the order they were set in. spore_mantle, set with no scale word,
        // arrives as HALF, while ghoulish_skin was set to full.
        assertEquals(List.of(new SyncMutationsPayload.T2Data(rl("ghoulish_skin"), ScaleState.FULL),
                new SyncMutationsPayload.T2Data(rl("spore_mantle"), ScaleState.HALF)), ClientMutationStore.getTier2Active());
        // No tier-3 mutation was set, so that slot stays null.
        assertNull(ClientMutationStore.getTier3());
        // One remove clears tier 1 and every tier-2 entry on the client.
        host.command("dalrenix mutation remove");
        assertNull(ClientMutationStore.getTier1());
        assertEquals(List.of(), ClientMutationStore.getTier2Active());
    }

    @Test
    void radBarShowsRadsWithTicksAndBandColours() {
        ServerPlayer player = TestHost.freshPlayer();
        Host host = TestHost.host();
        Minecraft mc = ClientStart.minecraft();
        assertTrue(ClientStart.guiLayers().contains(rl("rad_bar")));
        // 427 × 240 GUI pixels: the bar starts at x 223, y 195, 81 × 4.
        int x = 223, y = 195;
        // At 500 rads, the count runs along the row one below the bar's top, in 0xFFBBAA00, the
        // same colour the 400 band shows below.
        host.command("dalrenix rads set 500");
        BufferedImage img = frame("rad_bar");
        assertEquals(39, count(img, x, y + 1, x + 81, y + 2, 0xFFBBAA00), "40 px of fill less the 400 tick");
        // White tick marks sit one pixel above the bar at these offsets from its left edge.
        for (int t : new int[] {32, 52, 60, 76}) assertEquals(0xFFFFFFFF, img.getRGB(x + t, y - 1));
        // Each pair holds a rad count and the expected colour of the bar's first pixel. 399 sits
        // just under the 400 edge and still shows green.
        int[][] bands = {{399, 0xFF22AA22}, {400, 0xFFBBAA00}, {650, 0xFFDD6600}, {800, 0xFFDD2222}};
        for (int[] band : bands) {
            host.command("dalrenix rads set " + band[0]);
            assertEquals(band[1], ClientStart.renderFrame().getRGB(x, y), "rads " + band[0]);
        }
        // Air below full makes the air row appear. The tick at offset 32 then sits 10 px higher,
        // at y - 11, and is gone from its old place.
        player.setAirSupply(100);
        host.tick();
        img = frame("rad_bar_air");
        assertEquals(0xFFFFFFFF, img.getRGB(x + 32, y - 11));
        assertNotEquals(0xFFFFFFFF, img.getRGB(x + 32, y + 4));

        mc.options.hideGui = true;
        // The box spans both bar positions, y - 11 to y + 4, plus one pixel at each side; with
        // hideGui set it holds no white.
        assertEquals(0, count(ClientStart.renderFrame(), x - 1, y - 11, x + 82, y + 5, 0xFFFFFFFF));
        mc.options.hideGui = false;
        // Spectator mode also hides the bar once a tick has passed; survival is restored after the
        // check.
        player.setGameMode(GameType.SPECTATOR);
        host.tick();
        assertEquals(0, count(ClientStart.renderFrame(), x - 1, y - 11, x + 82, y + 5, 0xFFFFFFFF));
        player.setGameMode(GameType.SURVIVAL);
    }

    @Test
    void configScreenSlidersSetValuesAndDoneSaves() throws Exception {
        Host host = TestHost.host();
        Minecraft mc = ClientStart.minecraft();
        // An empty parent screen, so Done has a screen to return to and assertSame can check it.
        Screen modList = new Screen(Component.literal("Mods")) {};
        mc.setScreen(modList);
        // The config screen is built by the mod container's IConfigScreenFactory extension with
        // the parent passed in.
        IConfigScreenFactory factory = host.container().getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        mc.setScreen(factory.createScreen(host.container(), modList));
        try {
            assertInstanceOf(AshenConfigScreen.class, mc.screen);
            // Sliders are 280 wide from x 73; the track runs 272 px from x 77. Tier 1 sits at y 80.
            ClientStart.mouseClick(213, 90, 0);
            // x 213 is 136 px into the 272 px track that starts at x 77, its midpoint, and it sets
            // the tier-1 threshold to 550.
            assertEquals(550, ModConfigSpec.RAD_THRESHOLD_400.get());
            ClientStart.mouseDrag(145, 90, 0, -68, 0);
            // After the drag the value is 325, with the handle a quarter of the way along the
            // track.
            assertEquals(325, ModConfigSpec.RAD_THRESHOLD_400.get());
            BufferedImage img = frame("config_screen");
            // 73 + 68 + 4 adds the slider's left edge, a quarter of the 272 px track, and the 4 px
            // from the slider edge to the track.
            assertEquals(0xFFD0D0D0, img.getRGB(73 + 68 + 4, 81), "handle at a quarter, hovered");
            assertTrue(count(img, 150, 50, 280, 60, 0xFFFFAA00) > 0, "a section header, over the background");
            AbstractWidget tier1 = mc.screen.children().get(0);
            // The first child widget is the tier-1 slider, and its label ends with the current
            // value.
            assertEquals("Tier 1 Mutation (400): 325", tier1.getMessage().getString());

            // Loot Weight is the last slider, at y 530: scrolled fully down (410) it shows at y 120.
            ClientStart.mouseScroll(213, 120, -30);
            // Scrolling 30 steps down with the mouse over the list reaches its end.
            frame("config_screen_scrolled");
            ClientStart.mouseClick(145, 130, 0);
            // x 145 is again a quarter along the track, which sets the loot weight to 25.
            assertEquals(25, ModConfigSpec.FEV_SAMPLE_LOOT_WEIGHT.get());

            // x 213, y 225 is the Done button. It returns to the parent screen and writes the
            // common config file, which is read back below.
            ClientStart.mouseClick(213, 225, 0);
            assertSame(modList, mc.screen);
            String toml = Files.readString(host.gameDir().resolve("config/dalrenix-common.toml"));
            assertTrue(toml.contains("radThreshold400 = 325") && toml.contains("fevSampleLootWeight = 25"), toml);
        } finally {
            // Restores 400 and 1 and saves them even when an assertion failed, so the file and
            // later tests do not keep the changed values.
            ModConfigSpec.RAD_THRESHOLD_400.set(400);
            ModConfigSpec.FEV_SAMPLE_LOOT_WEIGHT.set(1);
            ModConfigSpec.SPEC.save();
        }
    }

    @Test
    void geneInspectorShowsTheSyncedGenesAndCloses() {
        ServerPlayer player = TestHost.freshPlayer();
        Host host = TestHost.host();
        Minecraft mc = ClientStart.minecraft();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GENE_INSPECTOR.get()));
        host.tick();
        host.useItem(InteractionHand.MAIN_HAND);
        assertInstanceOf(GeneInspectorScreen.class, mc.screen);
        // The panel is 200 × 180 at 113, 30: row dots at x 305, FEV and ARCH dots at y 200.
        BufferedImage img = frame("gene_inspector_empty");
        // With no genes synced, the four row dots are grey and the FEV and ARCH dots are dark
        // green and dark red.
        for (int row : new int[] {61, 83, 106, 128}) assertEquals(GREY, img.getRGB(305, row));
        assertEquals(0xFF264F1E, img.getRGB(121, 200));
        assertEquals(0xFF4A1515, img.getRGB(154, 200));
        // The sickness bar row at y 150 holds no amber yet.
        assertEquals(0, count(img, 118, 150, 308, 151, AMBER));

        host.command("dalrenix archetype set dalrenix:fungal_horror");
        host.command("dalrenix rads set 550");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FEV_SERUM.get()));
        host.useItem(InteractionHand.MAIN_HAND);
        // 40 ticks let the serum finish, after which the flag reaches the client store.
        host.tick(40);
        assertTrue(ClientMutationStore.isFevSerumApplied());
        img = frame("gene_inspector");
        // 550 rads: 15 of the bar's 28 px in amber, half the sickness bar (95 of 190 px).
        assertEquals(15 * 26, count(img, 121, 52, 147, 80, AMBER));
        // The rad bar box is 26 px wide, so 15 amber rows give 15 × 26 = 390 pixels; the 95 is
        // counted along the single row at y 150.
        assertEquals(95, count(img, 118, 150, 308, 151, AMBER));
        // The first three rows are green and the fourth red. The FEV dot turns green while ARCH
        // shows red.
        assertEquals(List.of(GREEN, GREEN, GREEN, RED),
                List.of(img.getRGB(305, 61), img.getRGB(305, 83), img.getRGB(305, 106), img.getRGB(305, 128)));
        assertEquals(GREEN, img.getRGB(121, 200));
        assertEquals(RED, img.getRGB(154, 200));
        assertTrue(count(img, 155, 171, 300, 181, GREEN) > 0, "archetype name");

        // Escape closes the inspector, and after reopening it the inventory key E closes it too.
        ClientStart.pressKey(GLFW.GLFW_KEY_ESCAPE, 0);
        assertNull(mc.screen);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GENE_INSPECTOR.get()));
        host.tick();
        host.useItem(InteractionHand.MAIN_HAND);
        ClientStart.pressKey(GLFW.GLFW_KEY_E, 0);
        assertNull(mc.screen);
    }

    @Test
    void abilityKeyTogglesTheSlotOfItsModifiers() {
        ServerPlayer player = TestHost.freshPlayer();
        Host host = TestHost.host();
        KeyMapping key = ClientStart.keyMappings().stream()
                .filter(k -> k.getName().equals("key.dalrenix.toggle_ability")).findFirst().orElseThrow();
        // The ability key defaults to G with no modifiers.
        assertTrue(key.matches(GLFW.GLFW_KEY_G, 0));
        host.command("dalrenix mutation set dalrenix:ghoulish_skin");
        host.command("dalrenix mutation set dalrenix:spore_mantle");
        host.command("dalrenix mutation set dalrenix:luminescent");
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        // Chat is cleared so that only the three toggle messages below are counted.
        player.messages.clear();

        // Plain G toggles the first tier-2 slot, Shift+G the second and Ctrl+Shift+G the tier-3
        // ability. Each press is checked on the server one tick later.
        ClientStart.pressKey(GLFW.GLFW_KEY_G, 0);
        host.tick();
        assertFalse(state.getTier2List().get(0).isAbilityActive());
        // The second slot is still on after plain G, so a press touches only its own slot.
        assertTrue(state.getTier2List().get(1).isAbilityActive());
        ClientStart.pressKey(GLFW.GLFW_KEY_G, GLFW.GLFW_MOD_SHIFT);
        host.tick();
        assertFalse(state.getTier2List().get(1).isAbilityActive());
        ClientStart.pressKey(GLFW.GLFW_KEY_G, GLFW.GLFW_MOD_CONTROL | GLFW.GLFW_MOD_SHIFT);
        host.tick();
        assertFalse(state.isTier3AbilityActive());
        // There is one message per press and each says off, so every ability started on.
        assertEquals(List.of("Ghoulish Skin: ability off", "Spore Mantle: ability off", "Luminescent: ability off"),
                player.messages.stream().map(m -> m.text().getString()).toList());
    }

    @Test
    void chemStationOpensItsScreenWithTheMenu() {
        ServerPlayer player = TestHost.freshPlayer();
        Host host = TestHost.host();
        Minecraft mc = ClientStart.minecraft();
        // The station goes in the block under the player.
        BlockPos pos = player.blockPosition().below();
        host.placeBlock(pos, ModBlocks.CHEM_STATION.get().defaultBlockState());
        // The IV bag lands in hotbar slot 0, which the pixel check below relies on.
        player.getInventory().add(new ItemStack(ModItems.IV_BAG.get()));
        host.useItemOn(pos, InteractionHand.MAIN_HAND);
        ChemStationScreen screen = assertInstanceOf(ChemStationScreen.class, mc.screen);
        assertInstanceOf(ChemStationMenu.class, screen.getMenu());
        // The open menu exposes 41 slots in all.
        assertEquals(41, screen.getMenu().slots.size());
        assertEquals("Chem Station", screen.getTitle().getString());
        BufferedImage img = frame("chem_station");
        // The screen is 176 × 166 at 125, 37: the title at 133, 43, hotbar slot 0 (the IV bag) at 133, 179.
        assertTrue(count(img, 133, 43, 200, 53, 0xFF404040) > 0, "title");
        // Slot 1 is 18 px to the right of slot 0 and empty, so pixels 8 px into each slot differ
        // only if the bag is drawn.
        assertNotEquals(img.getRGB(151 + 8, 187), img.getRGB(133 + 8, 187), "IV bag");
        ClientStart.pressKey(GLFW.GLFW_KEY_E, 0);
        assertNull(mc.screen);
        // Closing the screen also leaves the server player with no open container menu.
        assertNull(player.containerMenu);
    }
}
