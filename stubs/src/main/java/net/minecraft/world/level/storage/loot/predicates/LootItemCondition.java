// Stand-in for the game.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

/**
 * A test on a loot context. The codec knows "minecraft:any_of" (passes when one of its terms
 * passes) and "neoforge:loot_table_id" (passes for one loot table).
 */
public interface LootItemCondition extends Predicate<LootContext> {
    Codec<LootItemCondition> CODEC = new Codec<>() {
        @Override
        public DataResult<JsonElement> encodeJson(LootItemCondition condition) {
            // Encoding always fails in this stub, while the game's condition codec writes the
            // condition back out.
            return DataResult.error(() -> "Loot conditions are read only");
        }

        @Override
        public DataResult<LootItemCondition> decodeJson(JsonElement json) {
            if (!json.isJsonObject() || !json.getAsJsonObject().has("condition")) return DataResult.error(() -> "No key condition in " + json);
            JsonObject o = json.getAsJsonObject();
            String type = ResourceLocation.parse(o.get("condition").getAsString()).toString();
            switch (type) {
                case "minecraft:any_of" -> {
                    if (!o.has("terms") || !o.get("terms").isJsonArray()) return DataResult.error(() -> "No key terms in " + o);
                    List<LootItemCondition> terms = new ArrayList<>();
                    for (JsonElement t : o.getAsJsonArray("terms")) {
                        DataResult<LootItemCondition> term = decodeJson(t);
                        if (term.isError()) return term;
                        terms.add(term.getOrThrow());
                    }
                    return DataResult.success(ctx -> terms.stream().anyMatch(c -> c.test(ctx)));
                }
                case "neoforge:loot_table_id" -> {
                    if (!o.has("loot_table_id")) return DataResult.error(() -> "No key loot_table_id in " + o);
                    ResourceLocation id = ResourceLocation.parse(o.get("loot_table_id").getAsString());
                    return DataResult.success(ctx -> id.equals(ctx.getQueriedLootTableId()));
                }
                // Only these two types decode here; the game dispatches every registered condition
                // type by this key, so other types fail only in this stub.
                default -> {
                    return DataResult.error(() -> "Unknown loot condition type: " + type);
                }
            }
        }
    };

    /** An array of conditions, all of which must pass. */
    Codec<LootItemCondition[]> ARRAY_CODEC = CODEC.listOf().xmap(l -> l.toArray(LootItemCondition[]::new), List::of);
}
