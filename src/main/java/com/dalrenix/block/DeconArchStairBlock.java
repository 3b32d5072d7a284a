package com.dalrenix.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The two upper corners of a Decontamination Arch. It shares the arch block's FORMED state and
 * its forming on place and deforming on removal; ArchFormationChecker tells the two apart by block.
 */
public class DeconArchStairBlock extends DecontaminationArchBlock {

    public DeconArchStairBlock(BlockBehaviour.Properties props) {
        super(props);
    }
}
