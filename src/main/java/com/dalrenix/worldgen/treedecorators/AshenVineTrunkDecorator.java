/*
 * Hangs vines on tree trunks while a tree is decorated. place visits each log and keeps about one
 * in three. For each air block beside a kept log, addVine places a vine whose set face points back
 * at the log, so the vine clings to it. The codec has no fields and always decodes to INSTANCE.
 */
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

public class AshenVineTrunkDecorator extends TreeDecorator {

    public static final AshenVineTrunkDecorator INSTANCE = new AshenVineTrunkDecorator();
    public static final MapCodec<AshenVineTrunkDecorator> CODEC =
            MapCodec.unit(INSTANCE);

    public static TreeDecoratorType<AshenVineTrunkDecorator> TYPE;

    @Override
    protected TreeDecoratorType<?> type() {
        return TYPE;
    }

    @Override
    public void place(Context context) {
        RandomSource random = context.random();

        // nextInt(3) gives 0, 1 or 2 and only 0 goes on, so a kept log can get up to four vines.
        context.logs().forEach(pos -> {

            // 每根原木 1/3 概率
            if (random.nextInt(3) != 0) return;

            // 检查四个方向，每个空气位置都放藤蔓，朝向原木
            BlockPos west = pos.west();
            // The west neighbour meets the log with its east side, hence EAST, and each side below
            // mirrors this.
            if (context.isAir(west)) {
                addVine(context, west, Direction.EAST);
            }

            BlockPos east = pos.east();
            if (context.isAir(east)) {
                addVine(context, east, Direction.WEST);
            }

            BlockPos north = pos.north();
            if (context.isAir(north)) {
                addVine(context, north, Direction.SOUTH);
            }

            BlockPos south = pos.south();
            if (context.isAir(south)) {
                addVine(context, south, Direction.NORTH);
            }
        });
    }

    /**
     * Sets one face on the default vine state and does no air check of its own, so callers test
     * first.
     */
    private void addVine(Context context, BlockPos pos, Direction facing) {
        BlockState vine = Blocks.VINE.defaultBlockState()
                .setValue(VineBlock.getPropertyForFace(facing), true);
        context.setBlock(pos, vine);
    }
}
