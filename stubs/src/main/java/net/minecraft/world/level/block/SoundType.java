// Stand-in for the game.
package net.minecraft.world.level.block;

/** The sounds a block makes. */
public record SoundType(String name) {
    /**
     * Named only; game sound types hold volume, pitch and sound events.
     */
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType SAND = new SoundType("sand");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType NETHER_BRICKS = new SoundType("nether_bricks");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType SNOW = new SoundType("snow");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GLASS = new SoundType("glass");
}
