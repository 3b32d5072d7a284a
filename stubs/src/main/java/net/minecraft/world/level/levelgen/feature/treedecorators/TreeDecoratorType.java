// Stand-in for the game.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import com.mojang.serialization.MapCodec;

/** A kind of tree decorator, with the codec its configuration is read with. */
public class TreeDecoratorType<P extends TreeDecorator> {
    private final MapCodec<P> codec;

    public TreeDecoratorType(MapCodec<P> codec) { this.codec = codec; }

    public MapCodec<P> codec() { return codec; }
}
