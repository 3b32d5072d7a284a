package com.dalrenix.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The top centre and one side post of a Decontamination Arch. FORMED is set by
 * ArchFormationChecker once the whole pattern stands.
 */
public class DecontaminationArchBlock extends Block {

    public static final BooleanProperty FORMED = BooleanProperty.create("formed");

    public DecontaminationArchBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(defaultBlockState().setValue(FORMED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FORMED);
    }

    /**
     * Only a new block tries to form the arch; a change of its own state (FORMED) does not.
     */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.is(this)) ArchFormationChecker.tryForm(level, pos);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!newState.is(this)) ArchFormationChecker.deform(level, pos, state);
    }
}
