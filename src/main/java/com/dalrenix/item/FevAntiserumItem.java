package com.dalrenix.item;

import com.dalrenix.archetype.Archetype;
import com.dalrenix.archetype.ModArchetypes;
import com.dalrenix.attachment.RadiationData;
import com.dalrenix.mutation.ModMutations;
import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationEngine;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Meta-progression reset item.  Drinking it removes all mutation-derived
 * passive effects for the holder and wipes the {@link MutationState}
 * attachment.
 *
 * <p>The active archetype's {@link Archetype#onDeactivate} runs first, then
 * {@link Mutation#onDeactivate} for each mutation the state believed was
 * active (dormant tier 2 entries are skipped).
 *
 * <p>After purge:</p>
 * <ul>
 *   <li>attached {@link MutationState} reverts to a fresh instance</li>
 *   <li>{@link RadiationData} resets to a fresh instance</li>
 *   <li>player is left at 4 hp (two hearts) and Hunger V for 10 s</li>
 *   <li>mirror sync packet is sent to the client</li>
 * </ul>
 */
public class FevAntiserumItem extends Item {
    public FevAntiserumItem(Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Use time in ticks: 40 ticks is 2 seconds at 20 ticks per second before finishUsingItem
        // runs.
        return 40;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only starts the drink; nothing is purged until the full use duration completes.
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Purge runs only on the server; the client copy is updated by the sync sent at the end of
        // purge.
        if (!level.isClientSide() && entity instanceof ServerPlayer player) {
            purge(player);
        }
        // One item is used up whether or not a purge ran, so non-player drinkers still spend it.
        stack.consume(1, entity);
        return stack;
    }

    private static void purge(ServerPlayer player) {
        // Undo everything we previously attached behaviours for, using the
        // snapshot the attachment still holds.
        MutationState state = player.getData(ModAttachments.MUTATIONS);

        // Deactivation must come before the attachment is replaced, because the old state is the
        // only record of what was applied. Unknown ids are skipped without error.
        if (state.getArchetype() != null) {
            Archetype archetype = ModArchetypes.byId(state.getArchetype());
            if (archetype != null) archetype.onDeactivate(player);
        }
        if (state.getTier1() != null) {
            Mutation m = ModMutations.byId(state.getTier1());
            if (m != null) m.onDeactivate(player);
        }
        // Dormant tier 2 entries were never applied, so only active ones are undone.
        for (MutationState.T2Entry e : state.getTier2List()) {
            if (!e.isDormant()) {
                Mutation m = ModMutations.byId(e.getId());
                if (m != null) m.onDeactivate(player);
            }
        }
        if (state.getTier3() != null) {
            Mutation m = ModMutations.byId(state.getTier3());
            if (m != null) m.onDeactivate(player);
        }

        // Clear persistent data.
        MutationState fresh = new MutationState();
        // The same fresh instance is synced below, so the client receives exactly what was stored.
        player.setData(ModAttachments.MUTATIONS, fresh);
        player.setData(ModAttachments.RADIATION, new RadiationData());

        // Aftermath.
        player.setHealth(MutationConstants.FEV_SURVIVING_HEALTH);
        // Health is set to 4.0 whatever it was before. Hunger lasts 10 * 20 = 200 ticks, and
        // amplifier 4 is level V.
        player.addEffect(new MobEffectInstance(MobEffects.HUNGER, MutationConstants.FEV_HUNGER_TICKS, 4, false, true));

        // Notify the player.
        player.displayClientMessage(Component.translatable("item.dalrenix.fev_antiserum.purge"), false);

        // Sync the reset state to the client HUD.
        MutationEngine.syncMutations(player, fresh);
    }
}
