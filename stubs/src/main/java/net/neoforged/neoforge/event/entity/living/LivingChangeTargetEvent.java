// Stand-in for the loader.
package net.neoforged.neoforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when a mob is about to change its target; the target may be replaced or the change cancelled. */
public class LivingChangeTargetEvent extends LivingEvent implements ICancellableEvent {
    @Nullable private final LivingEntity originalTarget;
    @Nullable private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, @Nullable LivingEntity target) {
        super(entity);
        this.originalTarget = target;
        this.newTarget = target;
    }

    @Nullable public LivingEntity getNewAboutToBeSetTarget() { return newTarget; }
}
