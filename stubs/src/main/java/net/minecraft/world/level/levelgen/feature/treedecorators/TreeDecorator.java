// Stand-in for the game.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Adds blocks around a tree that was just placed. */
public abstract class TreeDecorator {
    protected abstract TreeDecoratorType<?> type();

    public abstract void place(Context context);

    /** The tree's logs and leaves, the level it stands in, and where new blocks go. */
    public static final class Context {
        private final Level level;
        private final BiConsumer<BlockPos, BlockState> decorationSetter;
        private final RandomSource random;
        private final ObjectArrayList<BlockPos> logs;
        private final ObjectArrayList<BlockPos> leaves;
        private final ObjectArrayList<BlockPos> roots;

        /**
         * The lists are kept as given; the game's context copies the tree's position sets into
         * lists sorted by ascending Y.
         */
        public Context(Level level, BiConsumer<BlockPos, BlockState> decorationSetter, RandomSource random,
                       ObjectArrayList<BlockPos> logs, ObjectArrayList<BlockPos> leaves, ObjectArrayList<BlockPos> roots) {
            this.level = level;
            this.decorationSetter = decorationSetter;
            this.random = random;
            this.logs = logs;
            this.leaves = leaves;
            this.roots = roots;
        }

        public void setBlock(BlockPos pos, BlockState state) { decorationSetter.accept(pos, state); }

        public boolean isAir(BlockPos pos) { return level.getBlockState(pos).isAir(); }

        public Level level() { return level; }

        public RandomSource random() { return random; }

        public ObjectArrayList<BlockPos> logs() { return logs; }

        public ObjectArrayList<BlockPos> leaves() { return leaves; }
    }
}
