// Stand-in for the game.
package net.minecraft.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The server: its levels, players, recipes and commands. Players' attachments that have a codec
 * are saved as JSON under world/playerdata in the game directory and loaded when they join.
 */
public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final Path gameDir;
    private final RecipeManager recipeManager = new RecipeManager();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Commands commands = new Commands();
    private int tickCount;
    @Nullable private MenuListener menuListener;

    public MinecraftServer(RegistryAccess registryAccess, Path gameDir) {
        this.registryAccess = registryAccess;
        this.gameDir = gameDir;
        levels.put(Level.OVERWORLD, new ServerLevel(this, registryAccess, Level.OVERWORLD));
    }

    public RegistryAccess registryAccess() { return registryAccess; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public Commands getCommands() { return commands; }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    /** The level of a dimension, created empty the first time it is asked for. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        // The game's getLevel returns null for a dimension it does not have; this stub creates an
        // empty level instead.
        return levels.computeIfAbsent(dimension, d -> new ServerLevel(this, registryAccess, d));
    }

    /** The console's command source, at operator level 4. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld(), null, 4, "Server");
    }

    /** One game tick: each level between LevelTickEvent.Pre and Post. */
    public void tickServer() {
        // No ServerTickEvent is posted here, while NeoForge's server posts ServerTickEvent.Pre and
        // Post around each tick.
        tickCount++;
        for (ServerLevel level : new ArrayList<>(levels.values())) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            level.tick();
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
    }

    // ── Players ──

    /**
     * A player joins: saved data is loaded, the connection is made ({@code connect}), then
     * PlayerLoggedInEvent is posted.
     */
    public ServerPlayer placeNewPlayer(String name, UUID uuid, Consumer<ServerPlayer> connect) {
        ServerPlayer player = new ServerPlayer(this, overworld(), name, uuid);
        // Every joining player starts at this fixed point, where the game places it at the level's
        // spawn position.
        player.setPos(0.5, 64.0, 0.5);
        loadPlayerData(player);
        overworld().addFreshEntity(player);
        players.add(player);
        connect.accept(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A player leaves: PlayerLoggedOutEvent, then its data is saved. */
    public void removePlayer(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savePlayerData(player);
        player.closeContainer();
        player.level().removeEntity(player);
        players.remove(player);
    }

    /**
     * After death a new player object takes the old one's place: attachments marked copyOnDeath
     * are copied, the connection moves to it ({@code connect}), then PlayerEvent.Clone and
     * PlayerRespawnEvent are posted.
     */
    public ServerPlayer respawn(ServerPlayer old, Consumer<ServerPlayer> connect) {
        // The player always comes back in the overworld at a fixed point, while the game uses the
        // respawn position and its dimension.
        ServerLevel level = overworld();
        ServerPlayer player = new ServerPlayer(this, level, old.getName().getString(), old.getUUID());
        player.setGameMode(old.gameMode());
        player.setPos(0.5, 64.0, 0.5);
        // Only the game mode and the copyOnDeath attachments carry over to the new player; the
        // game's respawn also restores other state from the old one.
        old.getAttachments().forEach((type, value) -> {
            if (type.copyOnDeath()) copyAttachment(type, value, player);
        });
        old.level().removeEntity(old);
        players.set(players.indexOf(old), player);
        level.addFreshEntity(player);
        connect.accept(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }

    /** Moves a player to another dimension and posts PlayerChangedDimensionEvent. */
    public void changeDimension(ServerPlayer player, ResourceKey<Level> to) {
        ResourceKey<Level> from = player.level().dimension();
        player.level().removeEntity(player);
        getLevel(to).addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, to));
    }

    @SuppressWarnings("unchecked")
    private static <T> void copyAttachment(AttachmentType<T> type, Object value, ServerPlayer to) {
        to.setData(type, (T) value);
    }

    // ── Saved data ──

    private Path playerFile(UUID uuid) { return gameDir.resolve("world/playerdata/" + uuid + ".json"); }

    /**
     * Only attachments that have a codec are saved, as JSON, while the game writes each player's
     * full NBT data to a .dat file in world/playerdata.
     */
    public void savePlayerData(ServerPlayer player) {
        JsonObject attachments = new JsonObject();
        player.getAttachments().forEach((type, value) -> {
            JsonElement json = encodeAttachment(type, value);
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (json != null && id != null) attachments.add(id.toString(), json);
        });
        JsonObject root = new JsonObject();
        root.add("attachments", attachments);
        try {
            Path file = playerFile(player.getUUID());
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(root), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> JsonElement encodeAttachment(AttachmentType<T> type, Object value) {
        Codec<T> codec = type.codec();
        return codec == null ? null : codec.encodeStart(JsonOps.INSTANCE, (T) value).getOrThrow();
    }

    public void loadPlayerData(ServerPlayer player) {
        Path file = playerFile(player.getUUID());
        if (!Files.exists(file)) return;
        try {
            JsonObject root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("attachments").entrySet()) {
                AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(e.getKey()));
                if (type != null && type.codec() != null) decodeAttachment(type, e.getValue(), player);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static <T> void decodeAttachment(AttachmentType<T> type, JsonElement json, ServerPlayer player) {
        player.setData(type, type.codec().parse(JsonOps.INSTANCE, json).getOrThrow());
    }

    // ── Menus ──

    /** Told when a player opens a menu, so a connected client can show its screen. */
    public interface MenuListener {
        void menuOpened(ServerPlayer player, AbstractContainerMenu menu, Component title);
    }

    public void setMenuListener(@Nullable MenuListener listener) { this.menuListener = listener; }

    public void menuOpened(ServerPlayer player, AbstractContainerMenu menu, Component title) {
        if (menuListener != null) menuListener.menuOpened(player, menu, title);
    }
}
