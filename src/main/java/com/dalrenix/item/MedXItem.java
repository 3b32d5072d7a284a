/*
 * Grants damage resistance when used. The effect is applied only on the server, while the stack
 * shrinks on both sides, so the client shows the item as used at once.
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
 * A painkiller: Resistance I for a minute.
 */
public class MedXItem extends Item {
    /** 1200 ticks is 60 seconds at 20 ticks per second. */
    private static final int RESISTANCE_TICKS = 1200;

    public MedXItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            // Amplifier 0 is the first level of the effect, and RESISTANCE_TICKS sets how long it
            // lasts.
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, RESISTANCE_TICKS, 0));
        }
        // Consumed on both sides as well as the server, so the held count drops before any update
        // arrives.
        stack.consume(1, player);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
