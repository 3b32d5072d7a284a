// Stand-in for the game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A vanilla block shape; its shape-specific behaviour is not modelled. */
public class CarpetBlock extends Block {
    public CarpetBlock(BlockBehaviour.Properties properties) { super(properties); }
}
