package com.dalrenix.worldgen.treedecorators;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;

public class AshenVineLeaveDecorator extends TreeDecorator {

    public static final AshenVineLeaveDecorator INSTANCE = new AshenVineLeaveDecorator();
    public static final MapCodec<AshenVineLeaveDecorator> CODEC =
            MapCodec.unit(INSTANCE);

    public static TreeDecoratorType<AshenVineLeaveDecorator> TYPE;

    @Override
    protected TreeDecoratorType<?> type() {
        return TYPE;
    }

    @Override
    public void place(Context context) {
        RandomSource random = context.random();

        // The random draws follow the order of the leaves, so the same seed gives the same vines.
        context.leaves().forEach(pos -> {
            // 树叶下方必须是空气
            BlockPos below = pos.below();
            // Only the block directly under a leaf is considered, and only when it is air.
            if (!context.isAir(below)) return;

            // 25% 概率生成
            if (random.nextFloat() > 0.25f) return;

            // The vine hangs from the leaf above, so it starts with its UP face set.
            BlockState vine = Blocks.VINE.defaultBlockState().setValue(VineBlock.UP, true);

            // 每个方向 50% 概率
            for (Direction dir : new Direction[]{
                    Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH}) {

                // Each face is rolled independently, so all four may stay unset; the vine then
                // hangs from the leaf alone.
                if (random.nextFloat() < 0.5f) {
                    vine = vine.setValue(
                            VineBlock.getPropertyForFace(dir),
                            true
                    );
                }
            }

            // This overwrites the air block below the leaf.
            context.setBlock(below, vine);
        });
    }
}
