// Stand-in for the game.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

/** What a loot roll is for: the level, the loot table being rolled, and a random source. */
public class LootContext {
    private final ServerLevel level;
    private final ResourceLocation queriedLootTableId;
    private final RandomSource random;

    public LootContext(ServerLevel level, ResourceLocation queriedLootTableId, RandomSource random) {
        this.level = level;
        this.queriedLootTableId = queriedLootTableId;
        this.random = random;
    }

    public ServerLevel getLevel() { return level; }

    public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }

    public RandomSource getRandom() { return random; }
}
