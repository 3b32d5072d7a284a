/*
 * Registers 21 tree decorator types, three per biome, each wrapping one of three codecs: 17 use
 * the noop codec, two the vine trunk codec and two the vine leave codec. The holder fields
 * register themselves while the class initializes, and register then attaches TREE_DECORATORS to
 * the mod bus. register also adds a common-setup listener that copies one registered instance per
 * codec into each decorator class's static TYPE field. Each helper call creates a separate
 * TreeDecoratorType object, so ids that share a codec are still distinct registry entries.
 */
package com.dalrenix.registry;

import com.dalrenix.worldgen.treedecorators.AshenNoopDecorator;
import com.dalrenix.worldgen.treedecorators.AshenVineLeaveDecorator;
import com.dalrenix.worldgen.treedecorators.AshenVineTrunkDecorator;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModTreeDecorators {

    /**
     * Must stay declared above the holder fields: static initializers run top to bottom, and the
     * helpers call TREE_DECORATORS.register while those fields initialize.
     */
    public static final DeferredRegister<TreeDecoratorType<?>> TREE_DECORATORS =
            DeferredRegister.create(Registries.TREE_DECORATOR_TYPE, "dalrenix");

    /**
     * Builds a holder whose type wraps the noop codec; the raw cast only changes the holder's
     * declared generic type, not the registered object.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> noop(String id) {
        return (DeferredHolder) TREE_DECORATORS.register(id, () -> new TreeDecoratorType<>(AshenNoopDecorator.CODEC));
    }

    /**
     * Same pattern as noop, with the vine trunk codec.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenVineTrunkDecorator>> vineTrunk(String id) {
        return (DeferredHolder) TREE_DECORATORS.register(id, () -> new TreeDecoratorType<>(AshenVineTrunkDecorator.CODEC));
    }

    /**
     * Same pattern, with the vine leave codec.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenVineLeaveDecorator>> vineLeave(String id) {
        return (DeferredHolder) TREE_DECORATORS.register(id, () -> new TreeDecoratorType<>(AshenVineLeaveDecorator.CODEC));
    }

    // Ashen Woodland
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> ASHEN_WOODLAND_FRUIT  = noop("ashen_woodland_tree_fruit_decorator");
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> ASHEN_WOODLAND_TRUNK  = noop("ashen_woodland_tree_trunk_decorator");
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> ASHEN_WOODLAND_LEAVE  = noop("ashen_woodland_tree_leave_decorator");

    // Ashen Tundra
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>>          ASHEN_TUNDRA_FRUIT  = noop("ashen_tundra_tree_fruit_decorator");
    /**
     * Ashen Tundra and Irradiated Jungle are the only biomes whose trunk and leave slots use the
     * vine codecs; every other slot uses noop.
     */
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenVineTrunkDecorator>>      ASHEN_TUNDRA_TRUNK  = vineTrunk("ashen_tundra_tree_trunk_decorator");
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenVineLeaveDecorator>>      ASHEN_TUNDRA_LEAVE  = vineLeave("ashen_tundra_tree_leave_decorator");

    // Irradiated Jungle
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>>          IRRADIATED_JUNGLE_FRUIT  = noop("irradiated_jungle_tree_fruit_decorator");
    /**
     * These are separate registry entries from the Ashen Tundra ones even though they wrap the
     * same codecs, so each holder resolves to its own instance.
     */
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenVineTrunkDecorator>>      IRRADIATED_JUNGLE_TRUNK  = vineTrunk("irradiated_jungle_tree_trunk_decorator");
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenVineLeaveDecorator>>      IRRADIATED_JUNGLE_LEAVE  = vineLeave("irradiated_jungle_tree_leave_decorator");

    // Cracked Flats
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> CRACKED_FLATS_FRUIT  = noop("cracked_flats_tree_fruit_decorator");
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> CRACKED_FLATS_TRUNK  = noop("cracked_flats_tree_trunk_decorator");
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> CRACKED_FLATS_LEAVE  = noop("cracked_flats_tree_leave_decorator");

    // Nuclear Winter Plains
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> NUCLEAR_WINTER_PLAINS_FRUIT  = noop("nuclear_winter_plains_tree_fruit_decorator");
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> NUCLEAR_WINTER_PLAINS_TRUNK  = noop("nuclear_winter_plains_tree_trunk_decorator");
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> NUCLEAR_WINTER_PLAINS_LEAVE  = noop("nuclear_winter_plains_tree_leave_decorator");

    // Frozen Dead River
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> FROZEN_DEAD_RIVER_FRUIT  = noop("frozen_dead_river_tree_fruit_decorator");
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> FROZEN_DEAD_RIVER_TRUNK  = noop("frozen_dead_river_tree_trunk_decorator");
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> FROZEN_DEAD_RIVER_LEAVE  = noop("frozen_dead_river_tree_leave_decorator");

    // Verdant Hollow
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> VERDANT_HOLLOW_FRUIT  = noop("verdant_hollow_tree_fruit_decorator");
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> VERDANT_HOLLOW_TRUNK  = noop("verdant_hollow_tree_trunk_decorator");
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<AshenNoopDecorator>> VERDANT_HOLLOW_LEAVE  = noop("verdant_hollow_tree_leave_decorator");

    /**
     * Call once during mod construction; TREE_DECORATORS must be attached before registry events
     * fire, or every holder stays unbound.
     */
    public static void register(IEventBus modEventBus) {
        TREE_DECORATORS.register(modEventBus);
        // setup reads holders with get(), which only works after the registry is filled, so it is
        // hooked to common setup instead of running here.
        modEventBus.addListener(ModTreeDecorators::setup);
    }

    private static void setup(FMLCommonSetupEvent event) {
        // enqueueWork runs the assignments on the main thread once parallel setup work is done.
        event.enqueueWork(() -> {
            // Only the Ashen Woodland fruit instance is stored for the noop codec; the other 16
            // noop entries are registered but not assigned to TYPE.
            AshenNoopDecorator.TYPE      = ASHEN_WOODLAND_FRUIT.get();
            // Likewise, the Ashen Tundra instances stand for the vine codecs, not the Irradiated
            // Jungle ones.
            AshenVineTrunkDecorator.TYPE = ASHEN_TUNDRA_TRUNK.get();
            AshenVineLeaveDecorator.TYPE = ASHEN_TUNDRA_LEAVE.get();
        });
    }
}
