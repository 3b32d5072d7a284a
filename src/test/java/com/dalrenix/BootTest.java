/*
 * Boots the shared host once and checks the mod's startup. Every listed deferred register must
 * resolve to the very object in the live game registry. The common config file must hold its
 * defaults. The dalrenix console commands must answer, and Brigadier parse errors must come back
 * as plain text lines.
 */
package com.dalrenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrenix.config.ModConfigSpec;
import com.dalrenix.loot.ModGlobalLootModifiers;
import com.dalrenix.registry.ModArmorMaterials;
import com.dalrenix.registry.ModAttachments;
import com.dalrenix.registry.ModBlocks;
import com.dalrenix.registry.ModCreativeTabs;
import com.dalrenix.registry.ModFluidTypes;
import com.dalrenix.registry.ModFluids;
import com.dalrenix.registry.ModItems;
import com.dalrenix.registry.ModMenus;
import com.dalrenix.registry.ModMobEffects;
import com.dalrenix.registry.ModRecipes;
import com.dalrenix.registry.ModTreeDecorators;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The start loads the whole mod: registries, config and commands. */
class BootTest {

    @Test
    void everyRegisterFillsItsRegistry() {
        TestHost.host();
        assertTrue(ModList.get().isLoaded(DalreNix.MODID));
        List<DeferredRegister<?>> registers = List.of(ModBlocks.BLOCKS, ModItems.ITEMS, ModFluids.FLUIDS,
                ModFluidTypes.FLUID_TYPES, ModMobEffects.MOB_EFFECTS, ModMenus.MENUS, ModRecipes.RECIPE_TYPES,
                ModRecipes.RECIPE_SERIALIZERS, ModTreeDecorators.TREE_DECORATORS, ModCreativeTabs.CREATIVE_TABS,
                ModGlobalLootModifiers.LOOT_MODIFIERS, ModAttachments.ATTACHMENT_TYPES, ModArmorMaterials.ARMOR_MATERIALS);
        int entries = 0;
        for (DeferredRegister<?> register : registers) {
            // Looks up the live registry by the register's key location, so each holder is
            // compared with what the game really registered rather than with the holder itself.
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(register.getRegistryKey().location());
            for (DeferredHolder<?, ?> holder : register.getEntries()) {
                // assertSame rather than equals, because the holder must return the identical
                // instance. The entry id serves as the failure message.
                assertSame(holder.get(), registry.get(holder.getId()), holder.getId().toString());
                entries++;
            }
        }
        // Fixed counts flag any block or item added or dropped without the numbers being updated.
        // The 153 blocks and items alone leave the other eleven registers to supply more than 27
        // entries for the total check below.
        assertEquals(63, ModBlocks.BLOCKS.getEntries().size());
        assertEquals(90, ModItems.ITEMS.getEntries().size());
        assertTrue(entries > 180);
    }

    @Test
    void configFileIsWrittenWithDefaults() throws Exception {
        Host host = TestHost.host();
        // The spec values are read back as well as the file text, so both the written defaults and
        // the loaded values are checked.
        Path file = host.gameDir().resolve("config/dalrenix-common.toml");
        String toml = Files.readString(file);
        assertTrue(toml.contains("radThreshold400 = 400"), toml);
        assertTrue(toml.contains("globalRateMultiplier = 1.0"), toml);
        assertEquals(400, ModConfigSpec.RAD_THRESHOLD_400.get());
        assertEquals(0.225, ModConfigSpec.HAZMAT_GAIN_REDUCTION.get());
    }

    @Test
    void consoleCommandsAnswerAndReportParseErrors() {
        TestHost.freshPlayer();
        Host host = TestHost.host();

        // Output may come as several strings. Joining them and splitting on line breaks gives one
        // entry per line, and index 0 sits before the first entry checked, so there are 31 lines
        // in all.
        List<String> list = String.join("\n", host.command("dalrenix mutation list")).lines().toList();
        assertEquals(31, list.size());
        assertEquals("[T1] hollow_bones (COMMON)", list.get(1));
        assertEquals("[T3] the_husk (RARE)", list.get(30));

        // The same command is accepted with a leading slash as well as without one.
        assertEquals(List.of("Rads: 0.0"), host.command("/dalrenix rads get"));
        // 2000 exceeds the argument's 1000 bound, so parsing rejects it before the command runs,
        // and the error is the first output line.
        assertEquals("Float must not be more than 1000.0, found 2000.0", host.command("dalrenix rads set 2000").get(0));
        assertEquals("Incorrect argument for command", host.command("dalrenix radz").get(0));
    }
}
