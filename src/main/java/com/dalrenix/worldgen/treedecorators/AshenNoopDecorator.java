/*
 * A tree decorator that places nothing: place ignores its context, and the codec has no fields, so
 * it always decodes to the shared INSTANCE.
 */
package com.dalrenix.worldgen.treedecorators;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;

public class AshenNoopDecorator extends TreeDecorator {

    public static final AshenNoopDecorator INSTANCE = new AshenNoopDecorator();
    public static final MapCodec<AshenNoopDecorator> CODEC =
            MapCodec.unit(INSTANCE);

    /**
     * TYPE stays null until assigned from outside, and type() returns whatever it holds.
     */
    public static TreeDecoratorType<AshenNoopDecorator> TYPE;

    @Override
    protected TreeDecoratorType<?> type() {
        return TYPE;
    }

    @Override
    public void place(Context context) {
        // 完全不干事
    }
}
