// Stand-in for the game.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A lingering cloud. After its wait time it gives its effects, every 5 ticks, to living entities
 * within its radius (each entity again after the reapplication delay), and disappears when its
 * duration runs out or its radius shrinks below 0.5.
 */
public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3.0F;
    private int duration = 600;
    private int waitTime = 20;
    private int reapplicationDelay = 20;
    private float radiusOnUse;
    private float radiusPerTick;
    @Nullable private LivingEntity owner;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    public void addEffect(MobEffectInstance effect) { effects.add(effect); }

    public List<MobEffectInstance> getEffects() { return effects; }

    public float getRadius() { return radius; }

    public void setRadius(float radius) { this.radius = radius; }

    public int getDuration() { return duration; }

    public void setDuration(int duration) { this.duration = duration; }

    public void setWaitTime(int waitTime) { this.waitTime = waitTime; }

    public void setRadiusOnUse(float radiusOnUse) { this.radiusOnUse = radiusOnUse; }

    public void setRadiusPerTick(float radiusPerTick) { this.radiusPerTick = radiusPerTick; }

    public void setOwner(@Nullable LivingEntity owner) { this.owner = owner; }

    @Nullable public LivingEntity getOwner() { return owner; }

    @Override
    public AABB getBoundingBox() {
        return new AABB(getX() - radius, getY(), getZ() - radius, getX() + radius, getY() + 0.5, getZ() + radius);
    }

    @Override
    public void tick() {
        super.tick();
        if (tickCount >= waitTime + duration) {
            discard();
            return;
        }
        if (tickCount < waitTime) return;
        radius += radiusPerTick;
        if (radius < 0.5F) {
            discard();
            return;
        }
        if (tickCount % 5 != 0) return;
        victims.entrySet().removeIf(e -> tickCount >= e.getValue());
        for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox())) {
            if (victims.containsKey(living)) continue;
            double dx = living.getX() - getX(), dz = living.getZ() - getZ();
            if (dx * dx + dz * dz > radius * radius) continue;
            victims.put(living, tickCount + reapplicationDelay);
            // Every effect is added as a timed copy; the game applies instant effects at once
            // instead, and skips entities that cannot take any of the effects.
            for (MobEffectInstance e : effects) living.addEffect(new MobEffectInstance(e), this);
            // There is no duration-on-use step here; the game also changes the remaining duration
            // for each entity hit.
            if (radiusOnUse != 0.0F) {
                radius += radiusOnUse;
                if (radius < 0.5F) {
                    discard();
                    return;
                }
            }
        }
    }
}
