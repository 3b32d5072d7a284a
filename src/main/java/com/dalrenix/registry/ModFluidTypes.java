package com.dalrenix.registry;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Declares FluidType instances (handles rendering, dimensions, etc.).
 * FluidType is separate from the Fluid itself — it controls how the fluid
 * looks and behaves in the world (swim speed, light emission, etc.).
 */
public class ModFluidTypes {

    /**
     * FluidType properties are measured against water's defaults: density and viscosity 1000,
     * temperature 300 K. Irradiated water sits just above water on all three, and sludge is 40%
     * denser and three times as viscous. Light levels run 0 to 15 and should match the liquid
     * blocks in ModFluids.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "dalrenix");

    // ── Irradiated Water ──────────────────────────────────────────────────────

    public static final DeferredHolder<FluidType, FluidType> IRRADIATED_WATER_TYPE =
            FLUID_TYPES.register("irradiated_water", () -> new FluidType(
                    FluidType.Properties.create()
                            .density(1050)
                            .viscosity(1100)
                            .temperature(310)   // slightly warm
                            .lightLevel(4)      // dim glow
            )
    );

    // ── Toxic Sludge ──────────────────────────────────────────────────────────

    public static final DeferredHolder<FluidType, FluidType> TOXIC_SLUDGE_TYPE =
            FLUID_TYPES.register("toxic_sludge", () -> new FluidType(
                    FluidType.Properties.create()
                            .density(1400)
                            .viscosity(3000)    // very thick
                            .temperature(300)
                            .lightLevel(2)
            )
    );

    /**
     * Call with the mod event bus. The fluids in ModFluids refer to these types.
     */
    public static void register(IEventBus modEventBus) {
        FLUID_TYPES.register(modEventBus);
    }
}
