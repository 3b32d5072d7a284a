// Stand-in for the game.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** A status effect: category, colour, and attribute modifiers scaled by level (amplifier + 1). */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final List<Modifier> modifiers = new ArrayList<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() { return category; }

    public int getColor() { return color; }

    /**
     * Appends to a list here; the game keys modifiers by attribute, so a second one for the same
     * attribute replaces the first there.
     */
    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        modifiers.add(new Modifier(attribute, id, amount, operation));
        return this;
    }

    public void addAttributeModifiers(LivingEntity entity, int amplifier) {
        for (Modifier m : modifiers) {
            AttributeInstance instance = entity.getAttribute(m.attribute);
            if (instance != null) {
                instance.removeModifier(m.id);
                instance.addTransientModifier(new AttributeModifier(m.id, m.amount * (amplifier + 1), m.operation));
            }
        }
    }

    public void removeAttributeModifiers(LivingEntity entity) {
        for (Modifier m : modifiers) {
            AttributeInstance instance = entity.getAttribute(m.attribute);
            if (instance != null) instance.removeModifier(m.id);
        }
    }

    /** Whether {@link #applyEffectTick} runs on a tick with this much duration left. */
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    /** Runs each tick that {@link #shouldApplyEffectTickThisTick} allows; false removes the effect. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }

    /**
     * An unregistered effect gets its own fixed key here, where the game's helper gives
     * "effect.unregistered_sadface".
     */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(this);
        return id == null ? "effect.unregistered" : id.toLanguageKey("effect");
    }

    private record Modifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {}
}
