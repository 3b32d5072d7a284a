package com.dalrenix.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All creative mode tabs live here.
 * Add new entries to any tab's displayItems lambda as your mod grows.
 */
public class ModCreativeTabs {

    /**
     * Every creative tab this mod adds goes through this register, under the same "dalrenix"
     * namespace as the fluid registers. Nothing reaches the game until register() attaches it to
     * the mod event bus.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "dalrenix");

    /**
     * The builder supplier runs only when the registry fires, so the tab's id is
     * dalrenix:ashen_world_tab. The title is a translation key, and the raw key shows if no
     * language file defines itemGroup.dalrenix. The icon is a supplier, so its stack is made
     * when the tab is first drawn, not when the class loads. The displayItems lambda runs each
     * time the tab's contents are built, which happens after registration. That is why every
     * .get() inside it can resolve; the same calls made at class load would fail. Items appear in
     * the order they are accepted, so the section order below is the on-screen order. Each stack
     * may be accepted only once, and vanilla throws if one repeats while the tab is built.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ASHEN_WORLD_TAB =
            CREATIVE_TABS.register("ashen_world_tab",
                    () -> CreativeModeTab.builder()
                            .title(Component.translatable("itemGroup.dalrenix"))
                            .icon(() -> Items.FLINT_AND_STEEL.getDefaultInstance())
                            .displayItems((params, output) -> {

                                // ── Brewing ───────────────────────────────────────
                                output.accept(ModItems.RADAWAY.get());
                                output.accept(ModItems.RAD_X.get());
                                output.accept(ModItems.STIMPAK.get());
                                output.accept(ModItems.SUPER_STIMPAK.get());
                                output.accept(ModItems.MED_X.get());
                                output.accept(ModItems.NUKA_COLA.get());
                                output.accept(ModItems.NUKA_COLA_QUANTUM.get());
                                output.accept(ModItems.DIRTY_WATER.get());
                                output.accept(ModItems.TOXIC_MUSHROOM.get());
                                output.accept(ModItems.FEV_ANTISERUM.get());
                                output.accept(ModItems.FEV_SERUM.get());

                                // ── Research ──────────────────────────────────────
                                output.accept(ModItems.GENE_INSPECTOR.get());
                                output.accept(ModItems.SCRAP.get());
                                output.accept(ModItems.CHEMICALS.get());
                                output.accept(ModItems.EMPTY_SYRINGE.get());
                                output.accept(ModItems.IV_BAG.get());
                                output.accept(ModItems.PILL_BOTTLE.get());
                                output.accept(ModItems.FEV_SAMPLE.get());
                                output.accept(ModItems.MUTATED_TROPHY.get());

                                // ── Armour ────────────────────────────────────────
                                output.accept(ModItems.HAZMAT_HELMET.get());
                                output.accept(ModItems.HAZMAT_CHESTPLATE.get());
                                output.accept(ModItems.HAZMAT_LEGGINGS.get());
                                output.accept(ModItems.HAZMAT_BOOTS.get());
                                output.accept(ModItems.SCRAPPY_HELMET.get());
                                output.accept(ModItems.SCRAPPY_CHESTPLATE.get());
                                output.accept(ModItems.SCRAPPY_LEGGINGS.get());
                                output.accept(ModItems.SCRAPPY_BOOTS.get());

                                // ── Blocks ────────────────────────────────────────
                                output.accept(ModItems.CHEM_STATION.get());
                                output.accept(ModItems.DECONTAMINATION_ARCH.get());
                                output.accept(ModItems.DECON_ARCH_STAIR.get());
                                output.accept(ModItems.DECON_CONTROL_HUB.get());
                                output.accept(ModItems.NUCLEAR_WASTE_BARREL.get());
                                output.accept(ModItems.GEIGER_SIGN.get());

                                // ── Terrain ───────────────────────────────────────
                                output.accept(ModItems.ASHEN_SOIL.get());
                                output.accept(ModItems.CRACKED_EARTH.get());
                                output.accept(ModItems.CRATER_ROCK.get());
                                output.accept(ModItems.WASTELAND_STONE.get());
                                output.accept(ModItems.WASTELAND_ROCK.get());
                                output.accept(ModItems.SCORCHED_HARDPAN.get());
                                output.accept(ModItems.CONTAMINATED_DEEPSLATE.get());
                                output.accept(ModItems.CONTAMINATED_BEDROCK_CRUST.get());
                                output.accept(ModItems.DEAD_SEABED.get());
                                output.accept(ModItems.IRRADIATED_CLAY.get());
                                output.accept(ModItems.IRRADIATED_SAND.get());
                                output.accept(ModItems.IRRADIATED_WASTELAND_STONE.get());
                                output.accept(ModItems.GLOWING_CRUST.get());
                                output.accept(ModItems.VERDANT_EARTH.get());
                                output.accept(ModItems.CORRUPTED_JUNGLE_FLOOR.get());
                                output.accept(ModItems.TOXIC_MUD.get());
                                output.accept(ModItems.TOXIC_SILT.get());
                                output.accept(ModItems.ASH_LAYER.get());
                                output.accept(ModItems.FROZEN_ASH_LAYER.get());

                                // ── Ashen Wood ────────────────────────────────────
                                output.accept(ModItems.ASH_BLOCK.get());
                                output.accept(ModItems.ASHEN_LOG.get());
                                output.accept(ModItems.ASHEN_WOOD.get());
                                output.accept(ModItems.ASHEN_PLANKS.get());
                                output.accept(ModItems.ASHEN_STAIRS.get());
                                output.accept(ModItems.ASHEN_SLAB.get());
                                output.accept(ModItems.ASHEN_FENCE.get());
                                output.accept(ModItems.ASHEN_FENCE_GATE.get());
                                output.accept(ModItems.ASHEN_BUTTON.get());
                                output.accept(ModItems.ASHEN_PRESSURE_PLATE.get());
                                output.accept(ModItems.ASHEN_LEAVES.get());
                                output.accept(ModItems.VIREWOOD_LOG.get());
                                output.accept(ModItems.VIREWOOD_WOOD.get());
                                output.accept(ModItems.VIREWOOD_PLANKS.get());
                                output.accept(ModItems.VIREWOOD_STAIRS.get());
                                output.accept(ModItems.VIREWOOD_SLAB.get());
                                output.accept(ModItems.VIREWOOD_FENCE.get());
                                output.accept(ModItems.VIREWOOD_FENCE_GATE.get());
                                output.accept(ModItems.VIREWOOD_BUTTON.get());
                                output.accept(ModItems.VIREWOOD_PRESSURE_PLATE.get());
                                output.accept(ModItems.VIREWOOD_LEAVES.get());

                                // ── Structures ────────────────────────────────────
                                output.accept(ModItems.BUNKER_FLOOR.get());
                                output.accept(ModItems.BUNKER_WALL.get());
                                output.accept(ModItems.BUNKER_CEILING.get());
                                output.accept(ModItems.FACTORY_CONCRETE.get());
                                output.accept(ModItems.LAB_TILE.get());
                                output.accept(ModItems.RUSTED_IRON_PANEL.get());
                                output.accept(ModItems.CRACKED_LAB_GLASS.get());
                                output.accept(ModItems.FROZEN_OUTPOST_WOOD.get());
                                output.accept(ModItems.RUSTED_DEBRIS.get());
                                output.accept(ModItems.FUSED_GLASS.get());

                                // ── Flora & Decoratives ───────────────────────────
                                output.accept(ModItems.DEAD_BRANCH.get());
                                output.accept(ModItems.RAD_CRYSTAL.get());
                                output.accept(ModItems.FROZEN_TOXIC_PUDDLE.get());
                                output.accept(ModItems.GLOWING_FUNGUS.get());
                                output.accept(ModItems.TOXIC_FUNGUS.get());

                                // ── Fluid Buckets ─────────────────────────────────
                                output.accept(ModFluids.IRRADIATED_WATER_BUCKET.get());
                                output.accept(ModFluids.TOXIC_SLUDGE_BUCKET.get());

                            })
                            .build()
            );

    /**
     * Call this once, with the mod event bus, while the mod is being constructed. The tab's
     * entries resolve ModItems and ModFluids holders, so those registers must be attached too or
     * building the tab fails.
     */
    public static void register(IEventBus modEventBus) {
        CREATIVE_TABS.register(modEventBus);
    }
}
