// Stand-in for the game.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * A living entity: health, attributes, effects, equipment and item use, with the NeoForge
 * events of damage, healing, death, falls, knockback, effects and item use posted where the game
 * posts them.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    @Nullable private LivingEntity lastHurtByMob;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    @Nullable private InteractionHand usedHand;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        registerAttributes();
        health = getMaxHealth();
    }

    /** Adds the attributes this kind of entity has; getAttribute is null for the others. */
    protected void registerAttributes() {
        addAttribute(Attributes.MAX_HEALTH, 20.0);
        addAttribute(Attributes.KNOCKBACK_RESISTANCE, 0.0);
        addAttribute(Attributes.MOVEMENT_SPEED, 0.7);
        addAttribute(Attributes.ARMOR, 0.0);
        addAttribute(Attributes.SCALE, 1.0);
    }

    protected final void addAttribute(Holder<Attribute> attribute, double base) {
        attributes.put(attribute.value(), new AttributeInstance(attribute, base));
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute.value()); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        return instance == null ? attribute.value().getDefaultValue() : instance.getValue();
    }

    // ── Health ──

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0.0F; }

    /** Heals after LivingHealEvent, which may change or cancel the amount. */
    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        amount = event.isCanceled() ? 0 : event.getAmount();
        if (amount <= 0) return;
        if (getHealth() > 0.0F) setHealth(getHealth() + amount);
    }

    /**
     * Posts LivingIncomingDamageEvent (cancel, amount), lowers health, posts LivingDamageEvent.Post,
     * knocks back from the attacker, and dies at 0 health.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Unlike the game, there is no invulnerability window after a hit, so every call deals its
        // full amount.
        if (level().isClientSide() || isDeadOrDying()) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        amount = incoming.getAmount();
        if (source.getEntity() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        actuallyHurt(source, amount);
        Entity direct = source.getDirectEntity();
        if (direct != null) {
            knockback(0.4F, direct.getX() - getX(), direct.getZ() - getZ());
        }
        if (isDeadOrDying()) die(source);
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (amount <= 0) return;
        // The amount is not lowered by armour or absorption, and only LivingDamageEvent.Post is
        // posted, with the same amount for both values; the game first posts
        // LivingDamageEvent.Pre, whose amount listeners can change.
        setHealth(getHealth() - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount, amount));
    }

    /** Posts LivingDeathEvent; unless cancelled, a non-player is removed from the level. */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        onDeath();
    }

    /**
     * The entity is removed at once here; in the game a dead mob drops its loot and stays for its
     * death animation of about twenty ticks before removal.
     */
    protected void onDeath() { discard(); }

    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    /** Posts LivingKnockBackEvent, then pushes away from (x, z) less the knockback resistance. */
    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = NeoForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, x, z));
        if (event.isCanceled()) return;
        strength = event.getStrength() * (1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        if (strength <= 0) return;
        hurtMarked = true;
        Vec3 d = getDeltaMovement();
        Vec3 v = new Vec3(event.getRatioX(), 0, event.getRatioZ()).normalize().scale(strength);
        setDeltaMovement(d.x / 2.0 - v.x, onGround() ? Math.min(0.4, d.y / 2.0 + strength) : d.y, d.z / 2.0 - v.z);
    }

    /** Landing after a fall: posts LivingFallEvent, then deals (distance - 3 - jump level) × multiplier. */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) return false;
        MobEffectInstance jump = getEffect(MobEffects.JUMP);
        float reduction = jump == null ? 0.0F : jump.getAmplifier() + 1;
        int damage = (int) Math.ceil((event.getDistance() - 3.0F - reduction) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    // ── Effects ──

    public boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }

    /** Posts MobEffectEvent.Applicable; adds the effect or merges it into the one present. */
    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        if (!canBeAffected(instance)) return false;
        MobEffect effect = instance.getEffect().value();
        MobEffectInstance old = activeEffects.get(effect);
        // No MobEffectEvent.Added is posted here, unlike the game, which posts it when an effect
        // is added or updated.
        if (old == null) {
            activeEffects.put(effect, instance);
            effect.addAttributeModifiers(this, instance.getAmplifier());
            return true;
        }
        if (old.update(instance)) {
            effect.addAttributeModifiers(this, old.getAmplifier());
            return true;
        }
        return false;
    }

    public boolean canBeAffected(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, instance));
        if (event.getResult() != MobEffectEvent.Applicable.Result.DEFAULT) {
            return event.getResult() == MobEffectEvent.Applicable.Result.APPLY;
        }
        if (getType().is(EntityTypeTags.UNDEAD)) return !instance.is(MobEffects.REGENERATION) && !instance.is(MobEffects.POISON);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }

    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect.value()); }

    public boolean removeEffect(Holder<MobEffect> effect) {
        // Removal posts no MobEffectEvent.Remove here, so listeners cannot cancel it as they can
        // in the game.
        MobEffectInstance removed = activeEffects.remove(effect.value());
        if (removed == null) return false;
        effect.value().removeAttributeModifiers(this);
        return true;
    }

    /** Counts every effect down one tick, removing the expired ones. */
    protected void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            MobEffect effect = instance.getEffect().value();
            if (activeEffects.get(effect) != instance) continue;
            if (!instance.tick(this)) {
                // Expiry posts no MobEffectEvent.Expired here, unlike the game.
                activeEffects.remove(effect);
                effect.removeAttributeModifiers(this);
            }
        }
    }

    // ── Equipment ──

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // ── Item use ──

    /** Posts LivingEntityUseItemEvent.Start, then uses the held item for its use duration. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        LivingEntityUseItemEvent.Start event = NeoForge.EVENT_BUS.post(
                new LivingEntityUseItemEvent.Start(this, stack, stack.getUseDuration(this)));
        if (event.isCanceled() || event.getDuration() < 0) return;
        useItem = stack;
        useItemRemaining = event.getDuration();
        usedHand = hand;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
        usedHand = null;
    }

    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (!ItemStack.isSameItem(getItemInHand(usedHand), useItem)) {
            stopUsingItem();
            return;
        }
        useItem = getItemInHand(usedHand);
        // No LivingEntityUseItemEvent.Tick is posted, so listeners cannot change the remaining
        // duration each tick as they can in the game.
        if (--useItemRemaining == 0 && !level().isClientSide()) completeUsingItem();
    }

    /** Item.finishUsingItem, then LivingEntityUseItemEvent.Finish with a copy of the stack from before use. */
    protected void completeUsingItem() {
        if (useItem.isEmpty()) return;
        InteractionHand hand = usedHand;
        ItemStack before = useItem.copy();
        ItemStack result = useItem.finishUsingItem(level(), this);
        result = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, before, useItemRemaining, result)).getResultStack();
        if (result != useItem) setItemInHand(hand, result);
        stopUsingItem();
    }

    /** Eating: the food's effects by chance, and one item used up. */
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        for (FoodProperties.PossibleEffect possible : food.effects()) {
            if (getRandom().nextFloat() < possible.probability()) addEffect(possible.effect());
        }
        stack.consume(1, this);
        return stack;
    }

    // ── Ticking ──

    @Override
    public void tick() {
        // Only the base tick and item use run; the game's tick also moves the entity and runs its
        // AI step.
        baseTick();
        updatingUsingItem();
    }

    /** Air under water, effects counting down. */
    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive()) {
            // Air is lost under water even with a water breathing effect or for a mob that
            // breathes under water; the game checks both.
            if (isUnderWater()) {
                setAirSupply(getAirSupply() - 1);
                if (getAirSupply() == -20) {
                    setAirSupply(0);
                    hurt(damageSources().drown(), 2.0F);
                }
            } else if (getAirSupply() < getMaxAirSupply()) {
                setAirSupply(Math.min(getAirSupply() + 4, getMaxAirSupply()));
            }
        }
        tickEffects();
    }
}
