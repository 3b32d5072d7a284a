/*
 * Heals a fixed amount and adds Regeneration, both given per item at registration, so several
 * strengths can share this class. The effects run on the server only, while the stack shrinks on
 * both sides.
 */
package com.dalrenix.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * An injected heal: an instant heal, then Regeneration. The heal goes through heal(), so the
 * LivingHealEvent cut for rad sickness applies to it.
 */
public class StimpakItem extends Item {
    /**
     * The heal amount and the regeneration values are set once in the constructor and never
     * change.
     */
    private final float healAmount;
    private final int regenTicks;
    /**
     * An amplifier of 0 is Regeneration I, and regenTicks counts game ticks at 20 to a second.
     */
    private final int regenAmplifier;

    public StimpakItem(Properties properties, float healAmount, int regenTicks, int regenAmplifier) {
        super(properties);
        this.healAmount = healAmount;
        this.regenTicks = regenTicks;
        this.regenAmplifier = regenAmplifier;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            // heal() cannot raise health above the player's maximum, so any extra part of
            // healAmount is lost.
            player.heal(healAmount);
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, regenTicks, regenAmplifier));
        }
        // Consumed on both sides, like the other medicine items, so the client's count drops at
        // once.
        stack.consume(1, player);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
