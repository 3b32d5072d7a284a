// Stand-in for the game.
package net.minecraft.world.level.block.state.properties;

/** Sounds and behaviour shared by the blocks of one material set. */
public record BlockSetType(String name) {
    public static final BlockSetType OAK = new BlockSetType("oak");
}
