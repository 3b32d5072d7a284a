// Stand-in for the game.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Vanilla fluids. */
public final class Fluids {
    /**
     * One object serves as source and flowing form here; the game has separate flowing water.
     */
    public static final FlowingFluid WATER = register("water", new FlowingFluid() {
        @Override public Fluid getSource() { return this; }
        @Override public Fluid getFlowing() { return this; }
        @Override public Item getBucket() { return Items.BUCKET; }
        @Override public boolean isSource() { return true; }
    });

    private static FlowingFluid register(String id, FlowingFluid fluid) {
        BuiltInRegistries.FLUID.register(ResourceLocation.withDefaultNamespace(id), fluid);
        return fluid;
    }

    private Fluids() {}
}
