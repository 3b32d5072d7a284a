// Stand-in for the game.
package net.minecraft.world.level.block.state.properties;

/** A wood type with its block set. */
public record WoodType(String name, BlockSetType setType) {
    public static final WoodType OAK = new WoodType("oak", BlockSetType.OAK);
    public static final WoodType JUNGLE = new WoodType("jungle", BlockSetType.OAK);
}
