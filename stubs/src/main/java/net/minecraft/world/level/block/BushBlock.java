// Stand-in for the game.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A small plant. */
public abstract class BushBlock extends Block {
    /**
     * No ground check here; the game's bushes need dirt-like ground.
     */
    protected BushBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    protected abstract MapCodec<? extends BushBlock> codec();
}
