// Stand-in for the game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Empty space. */
public class AirBlock extends Block {
    public AirBlock(BlockBehaviour.Properties properties) { super(properties); }
}
