package com.dalrenix.item;

import com.dalrenix.mutation.MutationEngine;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * The F.E.V. Serum, counterpart of {@link FevAntiserumItem}. Drinking it marks the serum applied
 * and re-applies everything, so the archetype's onFevApplied side runs; the client is synced.
 */
public class FevSerumItem extends Item {
    public FevSerumItem(Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Same drink time as the antiserum: 40 ticks.
        return 40;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.isClientSide() && entity instanceof ServerPlayer player) {
            MutationState state = player.getData(ModAttachments.MUTATIONS);
            state.setFevSerumApplied(true);
            player.setData(ModAttachments.MUTATIONS, state);
            // reapplyAll runs ArchetypeDispatcher.reapply, which calls onFevApplied, then syncs.
            MutationEngine.reapplyAll(player);
        }
        stack.consume(1, entity);
        return stack;
    }
}
