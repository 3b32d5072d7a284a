package com.dalrenix.block;

import com.dalrenix.registry.ModBlocks;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Toxic fungus plant block, based on BushBlock like the glowing fungus. Standing in it poisons
 * (EnvironmentalHazardHandler). A scheduled block tick, which SporeMother sets for an F.E.V.
 * Fungal Horror, makes one spread attempt.
 */
public class ToxicFungusBlock extends BushBlock {

    /**
     * simpleCodec builds the codec from block properties only. codec() must return this instance.
     */
    public static final MapCodec<ToxicFungusBlock> CODEC = simpleCodec(ToxicFungusBlock::new);

    private static final Direction[] SPREAD_DIRECTIONS = {
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST };

    public ToxicFungusBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public MapCodec<? extends ToxicFungusBlock> codec() {
        return CODEC;
    }

    /**
     * One spread attempt: a random horizontal neighbour gets a toxic fungus if that cell is empty.
     */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockPos target = pos.relative(SPREAD_DIRECTIONS[random.nextInt(SPREAD_DIRECTIONS.length)]);
        if (level.isEmptyBlock(target)) {
            level.setBlock(target, ModBlocks.TOXIC_FUNGUS.get().defaultBlockState(), 3);
        }
    }
}
