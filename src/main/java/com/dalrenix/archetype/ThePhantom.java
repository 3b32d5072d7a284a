/*
 * Implements an archetype with two stealth abilities driven by countdowns kept in the player's
 * MutationState attachment. A kill made while nearly motionless starts a suppression countdown,
 * and while it runs any mob's switch of target onto the player is cancelled. The ability key works
 * only when fev is true: it blinks the player forward along the look direction, then starts a
 * cooldown and a grace countdown. tick lowers all three counters by one per call, so each value is
 * a length in ticks. Each handler reads the attachment, changes it and writes it back with
 * setData.
 */
package com.dalrenix.archetype;

import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class ThePhantom extends Archetype {

    public ThePhantom() {
        super(
            rl("the_phantom"),
            pool("photosensitivity", "sallow_eyes"),
            combos(
                combo("sensory_overload", "feral_edge"),
                combo("sensory_overload", "ghoulish_skin")
            ),
            false,
            pool("the_husk")
        );
    }

    @Override
    public void onActivate(ServerPlayer player) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Activation starts with no suppression, so a countdown left from before does not carry
        // into it.
        ms.silentKillSuppressTicks = 0;
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    @Override
    public void tick(ServerPlayer player, boolean fev) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // setData is called only when a counter actually moved, so a player whose counters are all
        // zero causes no write.
        boolean changed = false;
        if (ms.silentKillSuppressTicks > 0) {
            ms.silentKillSuppressTicks--;
            changed = true;
        }
        if (ms.phaseShiftCooldownTicks > 0) {
            ms.phaseShiftCooldownTicks--;
            changed = true;
        }
        if (ms.phaseShiftGraceTicks > 0) {
            ms.phaseShiftGraceTicks--;
            changed = true;
        }
        if (changed) player.setData(ModAttachments.MUTATIONS, ms);
    }

    @Override
    public void onEntityKilled(ServerPlayer player, LivingDeathEvent event, boolean fev) {
        // Compares the squared horizontal speed with a squared threshold, which avoids a square
        // root; vertical motion such as falling is ignored.
        boolean still = player.getDeltaMovement().horizontalDistanceSqr() <= MutationConstants.HUSK_MOVEMENT_THRESHOLD_SQ;
        if (!still) return;
        // Silent Kill: a kill while standing still suppresses mob targeting for 2s
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Assigning rather than adding means a second still kill refreshes the window instead of
        // stacking it.
        ms.silentKillSuppressTicks = ArchetypeConstants.SILENT_KILL_SUPPRESS_TICKS;
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    @Override
    public void onTargetedByMob(ServerPlayer player, LivingChangeTargetEvent event, boolean fev) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        if (ms.silentKillSuppressTicks > 0) {
            // Cancelling the event stops the mob from switching its target to this player for as
            // long as the countdown is above zero.
            event.setCanceled(true);
        }
    }

    @Override
    public boolean onAbilityKey(ServerPlayer player, boolean fev) {
        // Returns false without fev, leaving the key unhandled; every other path returns true,
        // including the cooldown and blocked cases.
        if (!fev) return false;
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        if (ms.phaseShiftCooldownTicks > 0) {
            player.displayClientMessage(
                Component.translatable("archetype.dalrenix.phase_shift_cooldown",
                    ms.phaseShiftCooldownTicks / 20),
                true
            );
            return true;
        }

        boolean shifted = phaseShift(player);
        if (shifted) {
            // Cooldown and grace start only after a successful shift, so a blocked attempt costs
            // nothing.
            ms.phaseShiftCooldownTicks = ArchetypeConstants.PHASE_SHIFT_COOLDOWN;
            ms.phaseShiftGraceTicks = ArchetypeConstants.PHASE_SHIFT_STRIKE_GRACE;
            player.setData(ModAttachments.MUTATIONS, ms);
            // Amplifier 0, not ambient, with particles shown.
            player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, ArchetypeConstants.PHASE_SHIFT_INVIS_TICKS, 0, false, true));
            player.displayClientMessage(Component.translatable("archetype.dalrenix.phase_shift"), true);
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.8F, 1.2F);
        } else {
            player.displayClientMessage(Component.translatable("archetype.dalrenix.phase_shift_blocked"), true);
        }
        return true;
    }

    private static boolean phaseShift(ServerPlayer player) {
        Vec3 look = player.getLookAngle().normalize();
        Vec3 origin = player.position();
        int maxSteps = 6;
        // Tries each whole distance from PHASE_SHIFT_DISTANCE up to 6 blocks and takes the first
        // free one, e.g. a start of 3 checks 3, 4, 5 and 6 in turn. The look vector includes
        // pitch, so looking up or down moves the destination vertically.
        for (int d = ArchetypeConstants.PHASE_SHIFT_DISTANCE; d <= maxSteps; d++) {
            Vec3 dest = origin.add(look.scale(d));
            if (canStandAt(player, dest)) {
                Vec3 from = player.position();
                player.teleportTo(dest.x, dest.y, dest.z);
                // Clears the stored fall distance so that falling from before the blink does not
                // count after the teleport.
                player.resetFallDistance();
                spawnTrail(player, from, dest);
                return true;
            }
        }
        return false;
    }

    private static boolean canStandAt(ServerPlayer player, Vec3 dest) {
        // Shifts the player's current bounding box by the offset to dest and asks the level
        // whether that box would collide with anything, not counting the player.
        return player.level().noCollision(player,
            player.getBoundingBox().move(dest.x - player.getX(), dest.y - player.getY(), dest.z - player.getZ()));
    }

    private static void spawnTrail(ServerPlayer player, Vec3 from, Vec3 to) {
        // Particles are sent only from a ServerLevel; on any other level the trail is skipped.
        if (!(player.level() instanceof ServerLevel level)) return;
        // Twenty portal particles at each end, raised one block to sit around body height, spread
        // 0.3, 0.5 and 0.3 with speed 0.3.
        level.sendParticles(ParticleTypes.PORTAL, from.x, from.y + 1.0, from.z,
            20, 0.3, 0.5, 0.3, 0.3);
        level.sendParticles(ParticleTypes.PORTAL, to.x, to.y + 1.0, to.z,
            20, 0.3, 0.5, 0.3, 0.3);
    }
}
