// Stand-in for the game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * A level as plain state: blocks by position (air by default), a biome per position
 * (minecraft:plains by default), light, redstone power, time, rain and entities. Sky is open where
 * no block stands above; sky light is 15 there unless set.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace("overworld"));

    private final boolean isClientSide;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, ResourceKey<Biome>> biomes = new HashMap<>();
    private ResourceKey<Biome> defaultBiome = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains"));
    private final Map<BlockPos, Integer> skyLight = new HashMap<>();
    private final Map<BlockPos, Integer> blockLight = new HashMap<>();
    private final Map<BlockPos, Integer> redstone = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private long gameTime;
    private long dayTime = 1000;
    private boolean raining;
    protected final RandomSource random = RandomSource.create();
    /** Every sound played, oldest first. */
    public final List<PlayedSound> sounds = new ArrayList<>();

    protected Level(boolean isClientSide, RegistryAccess registryAccess, ResourceKey<Level> dimension) {
        this.isClientSide = isClientSide;
        this.registryAccess = registryAccess;
        this.dimension = dimension;
        this.damageSources = new DamageSources(registryAccess);
    }

    public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    public RegistryAccess registryAccess() { return registryAccess; }

    public DamageSources damageSources() { return damageSources; }

    public RandomSource getRandom() { return random; }

    public abstract RecipeManager getRecipeManager();

    public abstract List<? extends Player> players();

    // ── Blocks ──

    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }

    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    /**
     * Replaces the state at pos: the old state's onRemove and the new state's onPlace run, and with
     * flag 1 the neighbours are told.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        old.onRemove(this, pos, state, false);
        state.onPlace(this, pos, old, false);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock());
        return true;
    }

    public void updateNeighborsAt(BlockPos pos, Block source) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            getBlockState(n).handleNeighborChanged(this, n, source, pos, false);
        }
    }

    // ── Redstone ──

    /** Sets the redstone power a position emits and tells its neighbours. */
    public void setRedstonePower(BlockPos pos, int power) {
        if (power > 0) redstone.put(pos, power);
        else redstone.remove(pos);
        updateNeighborsAt(pos, getBlockState(pos).getBlock());
    }

    /**
     * The direction is ignored and only power set through setRedstonePower counts; in the game the
     * block at pos gives its own signal toward that side, and a conducting block also passes on
     * power sent into it.
     */
    public int getSignal(BlockPos pos, Direction direction) { return redstone.getOrDefault(pos, 0); }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) if (getSignal(pos.relative(d), d) > 0) return true;
        return false;
    }

    // ── Biomes, sky and light ──

    public Holder<Biome> getBiome(BlockPos pos) {
        ResourceKey<Biome> key = biomes.getOrDefault(pos, defaultBiome);
        Registry<Biome> registry = registryAccess.registryOrThrow(Registries.BIOME);
        return registry.getHolderOrThrow(key);
    }

    public void setBiome(BlockPos pos, ResourceKey<Biome> biome) { biomes.put(pos, biome); }

    public void setDefaultBiome(ResourceKey<Biome> biome) { defaultBiome = biome; }

    /** Open sky: no non-air block anywhere above the position. */
    public boolean canSeeSky(BlockPos pos) {
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() > pos.getY() && !e.getValue().isAir()) return false;
        }
        return true;
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return skyLight.getOrDefault(pos, canSeeSky(pos) ? 15 : 0);
        return blockLight.getOrDefault(pos, getBlockState(pos).getLightEmission());
    }

    // ── Time and weather ──

    public long getGameTime() { return gameTime; }

    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    public long getDayTime() { return dayTime; }

    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    /** Day while the time of day is before 12000. */
    public boolean isDay() { return dayTime % 24000L < 12000L; }

    public boolean isRaining() { return raining; }

    public void setRaining(boolean raining) { this.raining = raining; }

    // ── Sounds ──

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}

    // ── Entities ──

    public boolean addFreshEntity(Entity entity) {
        // A UUID already present makes the new entity replace the old one and true is still
        // returned; the game refuses such an add with false.
        entity.setLevel(this);
        entities.put(entity.getUUID(), entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.getUUID(), entity); }

    @Nullable public Entity getEntity(UUID uuid) { return entities.get(uuid); }

    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> list = new ArrayList<>();
        for (Entity e : entities.values()) {
            // Spectators are dropped even when a filter is given; in the game only the
            // two-argument form drops them.
            if (type.isInstance(e) && !e.isSpectator() && e.getBoundingBox().intersects(box)) {
                T t = type.cast(e);
                if (filter.test(t)) list.add(t);
            }
        }
        return list;
    }

    /** No solid block intersects the box. */
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        // Each touched cell counts as a full cube when its state blocks motion; the game tests
        // each block's real shape, plus entities and the world border.
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX - 1.0E-7, box.maxY - 1.0E-7, box.maxZ - 1.0E-7))) {
            if (getBlockState(p).blocksMotion()) return false;
        }
        return true;
    }
}
