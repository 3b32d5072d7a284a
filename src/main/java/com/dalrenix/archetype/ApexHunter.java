/*
 * Turns bare-handed kills into a growing chain of bonus damage, built on the Archetype hooks and
 * stored as a count and a timer in the player's MutationState attachment. onDamageDealt adds to
 * the chain on each kill and reopens the window, onDealingDamage adds the chain count as flat
 * damage, tick counts the window down and clears the chain when it runs out, and onIncomingDamage
 * clears it as soon as the player is hurt. Each handler reads the attachment, edits it and writes
 * it back with setData. With F.E.V. the bonus has no cap, and high chains also drop trophies and
 * grant resistance.
 */
package com.dalrenix.archetype;

import com.dalrenix.mutation.MutationState;
import com.dalrenix.registry.ModAttachments;
import com.dalrenix.registry.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Apex Hunter — bare-handed kill chain multiplier.
 * Consecutive kills within APEX_CHAIN_WINDOW ticks accumulate a chain count.
 * Each chain kill increases damage dealt (bare-handed only). The chain resets on taken
 * damage.
 */
public class ApexHunter extends Archetype {

    public ApexHunter() {
        // One T2 combo and anyT2 false give this archetype a rarity of 1, so it wins over any
        // anyT2 catch-all that also matches.
        super(
                rl("apex_hunter"),
                pool("photosensitivity", "twitchy_nerves"),
                combos(combo("feral_edge", "sensory_overload")),
                /*anyT2=*/false,
                pool("apex_predator")
        );
    }

    @Override
    public void onActivate(ServerPlayer player) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Starts each activation or reapplication at zero, so a chain left over from before never
        // carries in.
        ms.apexChainCount = 0;
        ms.apexChainTimer = 0;
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    @Override
    public void onDealingDamage(ServerPlayer player, LivingIncomingDamageEvent event, boolean fev) {
        // The chain bonus only applies to bare-handed hits; bail if anything
        // is held in the main hand.
        if (!player.getMainHandItem().isEmpty()) return;

        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Without a kill in the current window there is nothing to add.
        if (ms.apexChainCount <= 0) return;

        // Example: chain 7 adds min(7, 5) = 5 without F.E.V., turning a 4-damage punch into 9;
        // with F.E.V. it adds the full 7.
        int bonusDamage = fev ? ms.apexChainCount
                : Math.min(ms.apexChainCount, ArchetypeConstants.APEX_CHAIN_DAMAGE_CAP_BASE);
        event.setAmount(event.getAmount() + bonusDamage);
    }

    @Override
    public void onDamageDealt(ServerPlayer player, LivingDamageEvent.Post event, boolean fev) {
        // Mirror onDealingDamage's bare-handed gate.
        if (!player.getMainHandItem().isEmpty()) return;

        // Only kills continue the chain
        if (!(event.getEntity() instanceof LivingEntity e)) return;
        // On the Post event HP has already been deducted, so a dead target or one at zero health
        // counts as a kill.
        if (e.isAlive() && e.getHealth() > 0.0f) return; // didn't kill

        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Each kill adds one and resets the countdown to the full 160-tick window instead of
        // adding to it.
        ms.apexChainCount++;
        ms.apexChainTimer = ArchetypeConstants.APEX_CHAIN_WINDOW;

        // Speed buff per kill
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, ArchetypeConstants.APEX_CHAIN_BUFF_TICKS, 0, false, true));

        // Both checks use >=, so from the third kill on every kill drops a trophy, and from the
        // fifth on every kill also gives 60 ticks of Resistance.
        if (fev) {
            // F.E.V. frenzy: trophy at chain 3+, resistance at chain 5+
            if (ms.apexChainCount >= ArchetypeConstants.APEX_FRENZY_TROPHY_CHAIN) dropTrophy(player);
            if (ms.apexChainCount >= ArchetypeConstants.APEX_FRENZY_RESIST_CHAIN)
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 60, 0, false, true));
        }

        // Writes back after both the count change and any F.E.V. rewards.
        player.setData(ModAttachments.MUTATIONS, ms);
        showChain(player, ms.apexChainCount);
    }

    @Override
    public void onIncomingDamage(ServerPlayer player, LivingIncomingDamageEvent event, boolean fev) {
        // Any incoming-damage event for the player clears the chain, whatever its amount or
        // source.
        resetChain(player);
    }

    @Override
    public void tick(ServerPlayer player, boolean fev) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // The timer only means something while a chain is running, so idle players skip the
        // countdown.
        if (ms.apexChainCount <= 0) return;

        // Example: a kill sets the timer to 160; with no further kill it reaches 0 on the 160th
        // tick and both fields clear, ending the chain after 8 seconds.
        ms.apexChainTimer--;
        if (ms.apexChainTimer <= 0) {
            ms.apexChainCount = 0;
            ms.apexChainTimer = 0;
            player.setData(ModAttachments.MUTATIONS, ms);
            return;
        }
        player.setData(ModAttachments.MUTATIONS, ms);

        // Repeats the action-bar message every 10 ticks so the count stays on screen while the
        // window is open.
        if (player.tickCount % 10 == 0) showChain(player, ms.apexChainCount);
    }

    // ── Helpers ───────────────────────────────────────────────

    private static void resetChain(ServerPlayer player) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Returns early when both fields are already zero, so repeated hits on a player with no
        // chain skip the setData write.
        if (ms.apexChainCount == 0 && ms.apexChainTimer == 0) return;   // already reset — skip setData
        ms.apexChainCount = 0;
        ms.apexChainTimer = 0;
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    private static void showChain(ServerPlayer player, int count) {
        // Passing true shows the count in the action bar rather than in chat.
        player.displayClientMessage(
                Component.translatable("archetype.dalrenix.kill_chain", count), true);
    }

    private static void dropTrophy(ServerPlayer player) {
        ItemStack     trophy = new ItemStack(ModItems.MUTATED_TROPHY.get());
        // Spawns half a block above the player's feet.
        ItemEntity    drop   = new ItemEntity(player.level(),
                player.getX(), player.getY() + 0.5, player.getZ(), trophy);
        // Gives the drop the standard pickup delay before it can be collected.
        drop.setDefaultPickUpDelay();
        player.level().addFreshEntity(drop);
        // A null player argument makes the level-up sound play for everyone nearby, including this
        // player.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.5f, 1.6f);
    }
}
