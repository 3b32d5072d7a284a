// Stand-in for the game.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Block tags. */
public final class BlockTags {
    /**
     * Holds none of the game's block tag constants.
     */
    public static TagKey<Block> create(ResourceLocation location) {
        return TagKey.create(Registries.BLOCK, location);
    }

    private BlockTags() {}
}
