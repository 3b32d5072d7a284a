// Stand-in for the loader.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted before an entity is knocked back; the strength may be changed. */
public class LivingKnockBackEvent extends LivingEvent implements ICancellableEvent {
    private final float originalStrength;
    private float strength;
    /**
     * Fixed here; NeoForge's event lets listeners change both ratios with setRatioX and setRatioZ.
     */
    private final double ratioX;
    private final double ratioZ;

    public LivingKnockBackEvent(LivingEntity entity, float strength, double ratioX, double ratioZ) {
        super(entity);
        this.originalStrength = strength;
        this.strength = strength;
        this.ratioX = ratioX;
        this.ratioZ = ratioZ;
    }

    public float getOriginalStrength() { return originalStrength; }

    public float getStrength() { return strength; }

    public void setStrength(float strength) { this.strength = strength; }

    public double getRatioX() { return ratioX; }

    public double getRatioZ() { return ratioZ; }
}
