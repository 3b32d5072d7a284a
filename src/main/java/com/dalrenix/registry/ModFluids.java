/*
 * Each fluid is registered as a source/flowing pair, plus a liquid block (through
 * ModBlocks.BLOCKS) and a bucket item (through ModItems.ITEMS). A per-fluid helper builds the
 * shared Properties. It links the fluid type, source, flowing, block and bucket as unresolved
 * holders, so the circular references between these fields need no value at class load. Only
 * FLUIDS is attached by register(), so the block and item registers must be attached on their own.
 */
package com.dalrenix.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Declares Fluid registrations (source + flowing), their corresponding
 * liquid blocks, and bucket items.
 *
 * Naming matters in NeoForge/Minecraft: the Fluid java object is registered
 * under "irradiated_water" (source) and "flowing_irradiated_water" (flowing).
 */
public class ModFluids {

    /**
     * The namespace matches the fluid type register, so each fluid id here lines up with the type
     * of the same path.
     */
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "dalrenix");

    // ── Irradiated Water ──────────────────────────────────────────────────────

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> IRRADIATED_WATER_SOURCE =
            FLUIDS.register("irradiated_water", () ->
                    new BaseFlowingFluid.Source(irradiatedWaterProps())
            );

    /**
     * The flowing variant gets its own Properties instance from the same helper, so it must agree
     * with the source on type, block and bucket.
     */
    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> IRRADIATED_WATER_FLOWING =
            FLUIDS.register("flowing_irradiated_water", () ->
                    new BaseFlowingFluid.Flowing(irradiatedWaterProps())
            );

    /**
     * The block copies every water behaviour setting, then overrides light so that each state,
     * whatever its level, glows at 4.
     */
    public static final DeferredBlock<LiquidBlock> IRRADIATED_WATER_BLOCK =
            ModBlocks.BLOCKS.register("irradiated_water", () ->
                    new LiquidBlock(IRRADIATED_WATER_SOURCE.get(),
                            BlockBehaviour.Properties.ofFullCopy(Blocks.WATER)
                                    .lightLevel(s -> 4))
            );

    /**
     * The bucket holds one per stack and leaves an empty bucket behind when it is used in a
     * crafting recipe.
     */
    public static final DeferredItem<BucketItem> IRRADIATED_WATER_BUCKET =
            ModItems.ITEMS.registerItem("irradiated_water_bucket",
                    props -> new BucketItem(IRRADIATED_WATER_SOURCE.get(), props),
                    new Item.Properties().stacksTo(1)
                            .craftRemainder(Items.BUCKET));

    /**
     * The source and flowing constructors each call this helper. A drop of 1 per block from a
     * source amount of 8 yields flowing levels 7 down to 1, which is seven blocks of spread on
     * flat ground.
     */
    private static BaseFlowingFluid.Properties irradiatedWaterProps() {
        return new BaseFlowingFluid.Properties(
                ModFluidTypes.IRRADIATED_WATER_TYPE,
                IRRADIATED_WATER_SOURCE,
                IRRADIATED_WATER_FLOWING
        )
        .block(IRRADIATED_WATER_BLOCK)
        .bucket(IRRADIATED_WATER_BUCKET)
        .slopeFindDistance(4)
        .levelDecreasePerBlock(1);
    }

    // ── Toxic Sludge ──────────────────────────────────────────────────────────

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> TOXIC_SLUDGE_SOURCE =
            FLUIDS.register("toxic_sludge", () ->
                    new BaseFlowingFluid.Source(toxicSludgeProps())
            );

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> TOXIC_SLUDGE_FLOWING =
            FLUIDS.register("flowing_toxic_sludge", () ->
                    new BaseFlowingFluid.Flowing(toxicSludgeProps())
            );

    public static final DeferredBlock<LiquidBlock> TOXIC_SLUDGE_BLOCK =
            ModBlocks.BLOCKS.register("toxic_sludge", () ->
                    new LiquidBlock(TOXIC_SLUDGE_SOURCE.get(),
                            BlockBehaviour.Properties.ofFullCopy(Blocks.WATER)
                                    .lightLevel(s -> 2))
            );

    /**
     * These are the same bucket settings as the irradiated water bucket, bound to the sludge
     * source.
     */
    public static final DeferredItem<BucketItem> TOXIC_SLUDGE_BUCKET =
            ModItems.ITEMS.registerItem("toxic_sludge_bucket",
                    props -> new BucketItem(TOXIC_SLUDGE_SOURCE.get(), props),
                    new Item.Properties().stacksTo(1)
                            .craftRemainder(Items.BUCKET));

    /**
     * A drop of 2 per block gives levels 6, 4 and 2, so sludge spreads only three blocks. A slope
     * search of 3 also looks less far for a downhill edge.
     */
    private static BaseFlowingFluid.Properties toxicSludgeProps() {
        return new BaseFlowingFluid.Properties(
                ModFluidTypes.TOXIC_SLUDGE_TYPE,
                TOXIC_SLUDGE_SOURCE,
                TOXIC_SLUDGE_FLOWING
        )
        .block(TOXIC_SLUDGE_BLOCK)
        .bucket(TOXIC_SLUDGE_BUCKET)
        .slopeFindDistance(3)
        .levelDecreasePerBlock(2);
    }

    /**
     * This attaches fluids only, while the bucket and liquid block ride on the item and block
     * registers.
     */
    public static void register(IEventBus modEventBus) {
        FLUIDS.register(modEventBus);
    }
}
