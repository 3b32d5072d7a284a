// Stand-in for the game: the server's data from the class path.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the data-driven registries (vanilla damage types and plains, then the mod's damage types
 * and biomes), binds tags (vanilla ones the mod tests, then the mod's), and reads recipes and
 * global loot modifiers, as the server does when it loads its data packs.
 */
final class ServerData {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerData.class);

    private ServerData() {}

    static RegistryAccess registries(ModScanner mod) {
        RegistryAccess access = new RegistryAccess();
        Registry<DamageType> damageTypes = access.addDataRegistry(new Registry<>(Registries.DAMAGE_TYPE));
        for (String id : List.of("generic", "magic", "drown", "fall", "in_fire", "on_fire", "lava", "explosion",
                "player_explosion", "player_attack", "mob_attack", "wither")) {
            damageTypes.register(ResourceLocation.withDefaultNamespace(id), new DamageType(camel(id), 0.1f));
        }
        Registry<Biome> biomes = access.addDataRegistry(new Registry<>(Registries.BIOME));
        biomes.register(ResourceLocation.withDefaultNamespace("plains"), new Biome(true, 0.8f, 0.4f));

        mod.dataFiles("damage_type", ".json").forEach((ns, files) -> files.forEach((name, file) -> {
            JsonObject o = read(file).getAsJsonObject();
            // A damage type with no scaling falls back to never here, whereas the game's codec
            // requires that field; effects and death_message_type are never read.
            damageTypes.register(ResourceLocation.fromNamespaceAndPath(ns, name), new DamageType(o.get("message_id").getAsString(),
                    o.has("scaling") ? o.get("scaling").getAsString() : "never", o.get("exhaustion").getAsFloat()));
        }));
        mod.dataFiles("worldgen/biome", ".json").forEach((ns, files) -> files.forEach((name, file) -> {
            JsonObject o = read(file).getAsJsonObject();
            // Only the three climate fields are read, whereas the game's biome codec also reads
            // effects, spawn settings and generation features.
            biomes.register(ResourceLocation.fromNamespaceAndPath(ns, name), new Biome(o.get("has_precipitation").getAsBoolean(),
                    o.get("temperature").getAsFloat(), o.get("downfall").getAsFloat()));
        }));

        // These tags hold just the listed ids, fewer than the game's own is_fire and is_explosion
        // tags, which also hold types such as fireball.
        damageTypes.bindTag(ResourceLocation.withDefaultNamespace("is_fire"), ids("in_fire", "on_fire", "lava"));
        damageTypes.bindTag(ResourceLocation.withDefaultNamespace("is_explosion"), ids("explosion", "player_explosion"));
        // Only zombie is bound here, unlike the game's undead tag, which also lists skeletons and
        // other undead mobs.
        BuiltInRegistries.ENTITY_TYPE.bindTag(ResourceLocation.withDefaultNamespace("undead"), ids("zombie"));
        mod.dataFiles("tags", ".json").forEach((ns, files) -> files.forEach((rel, file) -> {
            int slash = rel.lastIndexOf('/');
            ResourceKey<Registry<Object>> key = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(rel.substring(0, slash)));
            Registry<Object> registry = access.lookup(key).orElseThrow(() -> new IllegalStateException("No registry for tag " + file));
            List<String> values = new ArrayList<>();
            // The file's replace flag and each entry's required flag are ignored.
            for (JsonElement v : read(file).getAsJsonObject().getAsJsonArray("values")) {
                values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
            }
            registry.bindTag(ResourceLocation.fromNamespaceAndPath(ns, rel.substring(slash + 1)), values);
        }));
        return access;
    }

    /** Every recipe under data/&lt;ns&gt;/recipe, read through its serializer's codec; a bad file is logged and skipped. */
    static List<RecipeHolder<?>> recipes(ModScanner mod) {
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        mod.dataFiles("recipe", ".json").forEach((ns, files) -> files.forEach((name, file) -> {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ns, name);
            JsonObject json = read(file).getAsJsonObject();
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
            if (serializer == null) {
                LOGGER.error("Parsing error loading recipe {}: unknown type {}", id, json.get("type"));
                return;
            }
            MapCodec<? extends Recipe<?>> codec = serializer.codec();
            codec.decode(json).resultOrPartial(e -> LOGGER.error("Parsing error loading recipe {}: {}", id, e))
                    .ifPresent(recipe -> recipes.add(new RecipeHolder<>(id, recipe)));
        }));
        return recipes;
    }

    /** The modifiers listed in data/neoforge/loot_modifiers/global_loot_modifiers.json, in order. */
    static List<IGlobalLootModifier> lootModifiers(ModScanner mod) {
        List<IGlobalLootModifier> list = new ArrayList<>();
        Map<String, Path> neoforge = mod.dataFiles("loot_modifiers", ".json").getOrDefault("neoforge", Map.of());
        Path index = neoforge.get("global_loot_modifiers");
        if (index == null) return list;
        for (JsonElement entry : read(index).getAsJsonObject().getAsJsonArray("entries")) {
            ResourceLocation id = ResourceLocation.parse(entry.getAsString());
            Path file = mod.root.resolve("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
            JsonObject json = read(file).getAsJsonObject();
            MapCodec<? extends IGlobalLootModifier> codec =
                    NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(ResourceLocation.parse(json.get("type").getAsString()));
            if (codec == null) throw new IllegalStateException("Unknown loot modifier type in " + id);
            list.add(codec.decode(json).getOrThrow());
        }
        return list;
    }

    private static List<String> ids(String... paths) {
        return java.util.Arrays.stream(paths).map(p -> "minecraft:" + p).toList();
    }

    private static String camel(String id) {
        StringBuilder sb = new StringBuilder();
        for (String part : id.split("_")) sb.append(sb.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        return sb.toString();
    }

    private static JsonElement read(Path file) {
        try {
            return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
