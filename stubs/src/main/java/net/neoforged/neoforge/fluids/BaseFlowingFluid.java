// Stand-in for the loader.
package net.neoforged.neoforge.fluids;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;

/** A mod fluid whose type, forms, block and bucket are given as suppliers. No flow is simulated. */
public abstract class BaseFlowingFluid extends FlowingFluid {
    private final Supplier<? extends FluidType> fluidType;
    private final Supplier<? extends Fluid> flowing;
    private final Supplier<? extends Fluid> still;
    private final Supplier<? extends Item> bucket;
    private final Supplier<? extends LiquidBlock> block;
    /**
     * Nothing reads this in this stub, whereas NeoForge's fluid returns it from
     * getSlopeFindDistance.
     */
    private final int slopeFindDistance;
    private final int levelDecreasePerBlock;

    protected BaseFlowingFluid(Properties properties) {
        this.fluidType = properties.fluidType;
        this.still = properties.still;
        this.flowing = properties.flowing;
        this.bucket = properties.bucket;
        this.block = properties.block;
        this.slopeFindDistance = properties.slopeFindDistance;
        this.levelDecreasePerBlock = properties.levelDecreasePerBlock;
    }

    public FluidType getFluidType() { return fluidType.get(); }

    @Override
    public Fluid getSource() { return still.get(); }

    @Override
    public Fluid getFlowing() { return flowing.get(); }

    @Override
    public Item getBucket() { return bucket != null ? bucket.get() : Items.AIR; }

    /**
     * Gives null when no block supplier was set; NeoForge instead uses the supplier to build the
     * legacy block state and falls back to air.
     */
    public LiquidBlock getBlock() { return block != null ? block.get() : null; }

    /**
     * Takes no argument and is public here, unlike the game's protected getDropOff, which takes a
     * level.
     */
    public int getDropOff() { return levelDecreasePerBlock; }

    public static class Source extends BaseFlowingFluid {
        public Source(Properties properties) { super(properties); }

        @Override
        public boolean isSource() { return true; }
    }

    public static class Flowing extends BaseFlowingFluid {
        public Flowing(Properties properties) { super(properties); }

        @Override
        public boolean isSource() { return false; }
    }

    public static class Properties {
        private final Supplier<? extends FluidType> fluidType;
        private final Supplier<? extends Fluid> still;
        private final Supplier<? extends Fluid> flowing;
        private Supplier<? extends Item> bucket;
        private Supplier<? extends LiquidBlock> block;
        private int slopeFindDistance = 4;
        private int levelDecreasePerBlock = 1;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) {
            this.fluidType = fluidType;
            this.still = still;
            this.flowing = flowing;
        }

        public Properties bucket(Supplier<? extends Item> bucket) {
            this.bucket = bucket;
            return this;
        }

        public Properties block(Supplier<? extends LiquidBlock> block) {
            this.block = block;
            return this;
        }

        public Properties slopeFindDistance(int distance) {
            this.slopeFindDistance = distance;
            return this;
        }

        public Properties levelDecreasePerBlock(int decrease) {
            this.levelDecreasePerBlock = decrease;
            return this;
        }
    }
}
