package com.dalrenix.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Sand fused into glass by the blast. Its traits all come from the glass properties it is built
 * with; it has no behaviour of its own.
 */
public class FusedGlassBlock extends Block {

    public FusedGlassBlock(BlockBehaviour.Properties props) {
        super(props);
    }
}
