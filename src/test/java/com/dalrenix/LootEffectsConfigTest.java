/*
 * Covers the F.E.V. sample loot modifier, two mob effects, and the common config across reloads.
 * Loot passes through the host's modifier list for a given table id. Effects are checked in the
 * registry and by ticking the player's movement speed. The config section compares every spec
 * value with the TOML on disk, then edits the file and reloads each spec from disk to show an
 * edited threshold changing mutation rolls. Each edit is restored in a finally block, because the
 * host and its config file are shared by every test in the run.
 */
package com.dalrenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrenix.config.ModConfigSpec;
import com.dalrenix.loot.FevSampleLootModifier;
import com.dalrenix.loot.ModGlobalLootModifiers;
import com.dalrenix.registry.ModAttachments;
import com.dalrenix.registry.ModItems;
import com.dalrenix.registry.ModMobEffects;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The F.E.V. sample loot modifier, the mod's effects, and its config file across starts. */
class LootEffectsConfigTest {

    @Test
    void fevSampleModifierAddsOneSampleToListedChestLootWhileWeightPositive() {
        Host host = TestHost.host();
        // The modifier is expected first in the host's list. codec() must be the exact serializer
        // held by the loot modifier register.
        FevSampleLootModifier modifier = assertInstanceOf(FevSampleLootModifier.class, host.lootModifiers().get(0));
        assertSame(ModGlobalLootModifiers.FEV_SAMPLE_MODIFIER.get(), modifier.codec());

        ResourceLocation dungeon = ResourceLocation.parse("minecraft:chests/simple_dungeon");
        ItemStack bread = new ItemStack(Items.BREAD);
        // The simple dungeon chest is a listed table. The original stack keeps its place and
        // identity, and one sample with a count of 1 is appended after it.
        List<ItemStack> loot = host.modifyLoot(dungeon, List.of(bread));
        assertEquals(2, loot.size());
        assertSame(bread, loot.get(0));
        assertSame(ModItems.FEV_SAMPLE.get(), loot.get(1).getItem());
        assertEquals(1, loot.get(1).getCount());
        // Entity loot such as the zombie table is not listed, so the input comes back unchanged.
        assertEquals(List.of(bread), host.modifyLoot(ResourceLocation.parse("minecraft:entities/zombie"), List.of(bread)));

        // At weight 0 no sample is added. The finally block puts back the default of 1 even when
        // the assertion fails, so later tests see normal drops.
        ModConfigSpec.FEV_SAMPLE_LOOT_WEIGHT.set(0);
        try {
            assertEquals(List.of(bread), host.modifyLoot(dungeon, List.of(bread)));
        } finally {
            ModConfigSpec.FEV_SAMPLE_LOOT_WEIGHT.set(1);
        }
    }

    @Test
    void irradiatedIsRegisteredAndRootedFreezesMovementWhileItLasts() {
        ServerPlayer player = TestHost.freshPlayer();
        assertSame(ModMobEffects.IRRADIATED.get(), BuiltInRegistries.MOB_EFFECT.get(ResourceLocation.parse("dalrenix:irradiated")));
        assertEquals(0x4AAD2E, ModMobEffects.IRRADIATED.get().getColor());
        assertEquals(MobEffectCategory.HARMFUL, ModMobEffects.IRRADIATED.get().getCategory());

        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        double free = speed.getValue();
        // Rooted lasts 40 ticks. After 39 ticks speed reads 0. On the 40th the effect expires and
        // speed returns to the value saved as free, which shows the zeroing modifier leaves with
        // the effect.
        player.addEffect(new MobEffectInstance(ModMobEffects.ROOTED, 40, 0));
        TestHost.host().tick(39);
        assertEquals(0.0, speed.getValue());
        TestHost.host().tick();
        assertFalse(player.hasEffect(ModMobEffects.ROOTED));
        assertEquals(free, speed.getValue());
    }

    @Test
    void configFileCarriesDefaultsAndAnEditIsReadBackAtTheNextStart() throws Exception {
        ServerPlayer player = TestHost.freshPlayer();
        Host host = TestHost.host();
        Path file = host.gameDir().resolve("config/dalrenix-common.toml");
        String original = Files.readString(file);
        Config toml = new TomlParser().parse(original);
        int values = 0;
        // Walks the public static fields of the mod's own ModConfigSpec class by reflection. Only
        // fields holding a NeoForge ConfigValue are counted, and any other field is skipped.
        for (Field f : ModConfigSpec.class.getFields()) {
            if (!(f.get(null) instanceof net.neoforged.neoforge.common.ModConfigSpec.ConfigValue<?> value)) continue;
            Number written = toml.get(value.getPath());
            // The default and the written value are compared as doubles, so integer and decimal
            // settings from the TOML compare alike. The field name labels a failure.
            assertEquals(((Number) value.getDefault()).doubleValue(), written.doubleValue(), f.getName());
            assertEquals(value.getDefault(), value.get(), f.getName());
            values++;
        }
        // All 16 values must pass, so adding or removing a config value means updating this count.
        assertEquals(16, values);

        // At the default threshold of 400, 250 rads roll no Tier 1 mutation.
        host.command("dalrenix rads set 250");
        host.tick();
        assertNull(player.getData(ModAttachments.MUTATIONS).getTier1());
        // Setting rads back to 0 and ticking keeps the first roll from carrying into the run after
        // the reload.
        host.command("dalrenix rads set 0");
        host.tick();

        // Only the threshold line is rewritten, leaving every other default as it was. It takes
        // effect once start reloads the specs.
        Files.writeString(file, original.replace("radThreshold400 = 400", "radThreshold400 = 200"));
        try {
            start(host);
            assertEquals(200, ModConfigSpec.RAD_THRESHOLD_400.get());
            host.command("dalrenix rads set 250");
            host.tick();
            assertNotNull(player.getData(ModAttachments.MUTATIONS).getTier1());

            Files.writeString(file, original.replace("radThreshold400 = 400", "radThreshold400 = -50"));
            start(host);
            // -50 is out of range, so loading brings it back at the bound of 100 and writes 100
            // back into the file.
            assertEquals(100, ModConfigSpec.RAD_THRESHOLD_400.get(), "an out-of-range value comes back at its bound");
            assertTrue(Files.readString(file).contains("radThreshold400 = 100"));
        } finally {
            // The original text is restored and reloaded whatever failed above, so the threshold
            // is 400 again for other tests.
            Files.writeString(file, original);
            start(host);
        }
        assertEquals(400, ModConfigSpec.RAD_THRESHOLD_400.get());
    }

    /** Loads every registered config from its file, as the start does. */
    private static void start(Host host) {
        // Each registered config reloads its spec from config/<fileName> under the game directory.
        // File edits take effect without booting the host again.
        for (ModConfig config : host.container().getConfigs()) config.spec().load(host.gameDir().resolve("config").resolve(config.fileName()));
    }
}
