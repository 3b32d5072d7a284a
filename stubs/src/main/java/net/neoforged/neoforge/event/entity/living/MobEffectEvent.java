// Stand-in for the loader.
package net.neoforged.neoforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/** Events about effects on an entity. */
public abstract class MobEffectEvent extends LivingEvent {
    @Nullable protected final MobEffectInstance effectInstance;

    protected MobEffectEvent(LivingEntity entity, @Nullable MobEffectInstance effectInstance) {
        super(entity);
        this.effectInstance = effectInstance;
    }

    @Nullable public MobEffectInstance getEffectInstance() { return effectInstance; }

    /** Asks whether an effect may be applied; DEFAULT leaves it to the game's own rules. */
    public static class Applicable extends MobEffectEvent {
        private Result result = Result.DEFAULT;

        public Applicable(LivingEntity entity, MobEffectInstance effectInstance) { super(entity, effectInstance); }

        @Override
        public MobEffectInstance getEffectInstance() { return effectInstance; }

        public Result getResult() { return result; }

        public void setResult(Result result) { this.result = result; }

        public enum Result { APPLY, DO_NOT_APPLY, DEFAULT }
    }
}
