// Stand-in for the game.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * An entity: position, motion, level, id, tick count, air, fire, persistent data and data
 * attachments. Motion is a plain value; nothing integrates it into the position.
 */
public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround = true;
    private UUID uuid = UUID.randomUUID();
    public int tickCount;
    public boolean hurtMarked;
    public float fallDistance;
    private boolean removed;
    private int airSupply = 300;
    private int remainingFireTicks;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    protected final RandomSource random = RandomSource.create();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    // ── Position and motion ──

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    /** The unit vector the entity looks along. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(-yRot);
        double pitch = Math.toRadians(-xRot);
        double cp = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cp, Math.sin(pitch), Math.cos(yaw) * cp);
    }

    public float getBbWidth() { return type.getWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    public double getEyeY() { return y + getBbHeight() * 0.85; }

    public AABB getBoundingBox() {
        double h = getBbWidth() / 2.0;
        return new AABB(x - h, y, z - h, x + h, y + getBbHeight(), z + h);
    }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
        // The game marks an impulse here rather than setting hurtMarked.
        hurtMarked = true;
    }

    /**
     * Always true here, as nothing clears it; the game updates it from collisions on each move.
     */
    public boolean onGround() { return onGround; }

    public void resetFallDistance() { fallDistance = 0; }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    // ── Identity and life ──

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    /**
     * Always the type's name; there is no custom name as in the game.
     */
    public Component getName() { return Component.translatable(type.getDescriptionId()); }

    public boolean isAlive() { return !removed; }

    public boolean isRemoved() { return removed; }

    /** Removes the entity from its level. */
    public void discard() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    public boolean isSpectator() { return false; }

    public RandomSource getRandom() { return random; }

    public CompoundTag getPersistentData() { return persistentData; }

    // ── Water, air and fire ──

    /** In water when the block at the feet is water. */
    public boolean isInWater() { return level.getBlockState(blockPosition()).is(Blocks.WATER); }

    /** Under water when the block at eye height is water. */
    public boolean isUnderWater() { return level.getBlockState(BlockPos.containing(x, getEyeY(), z)).is(Blocks.WATER); }

    public boolean isInWaterOrRain() {
        // Rain counts wherever the sky is visible, with no check of the biome's precipitation as
        // the game makes, and bubble columns do not count.
        return isInWater() || level.isRaining() && level.canSeeSky(blockPosition());
    }

    public int getAirSupply() { return airSupply; }

    public void setAirSupply(int air) { this.airSupply = air; }

    public int getMaxAirSupply() { return 300; }

    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }

    /**
     * No fire-immunity check here, unlike the game.
     */
    public boolean isOnFire() { return remainingFireTicks > 0; }

    public void clearFire() { remainingFireTicks = 0; }

    // ── Damage ──

    public DamageSources damageSources() { return level.damageSources(); }

    /** Plain entities take no damage. */
    public boolean hurt(DamageSource source, float amount) { return false; }

    public boolean hasInfiniteMaterials() { return false; }

    // ── Ticking ──

    /** One game tick. */
    public void tick() { baseTick(); }

    /** Counts the tick and burns: one fire damage every 20 ticks while on fire. */
    public void baseTick() {
        tickCount++;
        // Water and rain do not put the fire out here, and fire-immune entities still burn, unlike
        // the game.
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
            remainingFireTicks--;
        }
    }

    // ── Data attachments ──

    /** The attachment's value, created from its default on first access; always the same live object. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }

    public <T> T setData(AttachmentType<T> type, T value) {
        @SuppressWarnings("unchecked") T old = (T) attachments.put(type, value);
        return old;
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T value) { return setData(type.get(), value); }

    /** Every attachment present, for saving. */
    public Map<AttachmentType<?>, Object> getAttachments() { return attachments; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "', x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
