/*
 * Declares a plant block that keeps all of BushBlock's placement and survival behaviour and adds
 * only the codec the block registry asks for.
 */
package com.dalrenix.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Glowing fungus plant block, based on BushBlock.
 */
public class GlowingFungusBlock extends BushBlock {

    public static final MapCodec<GlowingFungusBlock> CODEC = simpleCodec(GlowingFungusBlock::new);

    public GlowingFungusBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public MapCodec<? extends GlowingFungusBlock> codec() {
        return CODEC;
    }
}
