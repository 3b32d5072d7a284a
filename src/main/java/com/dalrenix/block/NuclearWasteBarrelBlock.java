package com.dalrenix.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A leaking waste barrel. RadiationSources counts every instance near a player as a radiation
 * source, tagged or not.
 */
public class NuclearWasteBarrelBlock extends Block {

    public NuclearWasteBarrelBlock(BlockBehaviour.Properties props) {
        super(props);
    }
}
