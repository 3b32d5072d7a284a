// Stand-in for the game.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

/** A mob with a target and a navigation goal. No AI runs; the target is set from outside. */
public abstract class Mob extends LivingEntity {
    @Nullable private LivingEntity target;
    private final PathNavigation navigation = new PathNavigation(this);
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerAttributes() {
        super.registerAttributes();
        addAttribute(Attributes.FOLLOW_RANGE, 16.0);
        addAttribute(Attributes.ATTACK_DAMAGE, 2.0);
    }

    @Nullable public LivingEntity getTarget() { return target; }

    /** Posts LivingChangeTargetEvent; unless cancelled, the event's target is taken. */
    public void setTarget(@Nullable LivingEntity target) {
        LivingChangeTargetEvent event = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target));
        if (!event.isCanceled()) this.target = event.getNewAboutToBeSetTarget();
    }

    public PathNavigation getNavigation() { return navigation; }

    public void setPersistenceRequired() { persistenceRequired = true; }

    public boolean isPersistenceRequired() { return persistenceRequired; }

    /** A melee hit with the mob's attack damage. */
    public boolean doHurtTarget(Entity target) {
        return target.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }
}
