/*
 * Holds the block tag key dalrenix:radiation_sources; the key only names the tag, and its members
 * come from tag data.
 */
package com.dalrenix.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class ModTags {

    public static final class Blocks {

        // Add blocks via JSON: data/dalrenix/tags/block/radiation_sources.json
        public static final TagKey<Block> RADIATION_SOURCES = BlockTags.create(
                ResourceLocation.fromNamespaceAndPath("dalrenix", "radiation_sources"));

        /**
         * Only a holder for constants, so it is never instantiated.
         */
        private Blocks() {}
    }

    private ModTags() {}
}
