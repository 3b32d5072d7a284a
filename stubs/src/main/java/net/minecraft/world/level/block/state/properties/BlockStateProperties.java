// Stand-in for the game.
package net.minecraft.world.level.block.state.properties;

/** Shared block state properties. */
public final class BlockStateProperties {
    /**
     * Only a few of the game's shared properties exist here.
     */
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");
    public static final BooleanProperty UP = BooleanProperty.create("up");
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty EAST = BooleanProperty.create("east");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);
    public static final IntegerProperty LAYERS = IntegerProperty.create("layers", 1, 8);

    private BlockStateProperties() {}
}
