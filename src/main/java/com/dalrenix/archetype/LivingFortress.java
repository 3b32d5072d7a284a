package com.dalrenix.archetype;

import com.dalrenix.mutation.MutationState;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Archetype: LIVING_FORTRESS
 *
 * <h2>Last Stand</h2>
 * When a hit leaves the player below 6 health, they gain 4 seconds of
 * invulnerability and nearby non-player entities are knocked back and
 * slowed. Normal mode allows this once per Minecraft day
 * ({@code MutationState.lastStandDay}); Fev'd mode uses a 5-minute
 * cooldown ({@code lastStandCooldownTicks}) and also weakens the
 * knocked-back entities.
 *
 * <p>In Fev'd mode, bare-handed hits during Last Stand deal triple damage.
 */
public class LivingFortress extends Archetype {

    public LivingFortress() {
        super(
            rl("living_fortress"),
            pool("keloid_scarring", "hollow_bones"),
            combos(
                combo("calcite_veins", "adrenaline_surge")
            ),
            false,
            pool("bone_calcification", "crystalline_growth")
        );
    }

    @Override
    public void onActivate(ServerPlayer player) {
        // Only the invulnerability window is cleared. The day stamp and the Fev cooldown are kept,
        // so re-activating cannot hand out a fresh Last Stand.
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        ms.lastStandInvulnTicks = 0;
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    // ── tick ───────────────────────────────────────────────────────────────

    @Override
    public void tick(ServerPlayer player, boolean fev) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        boolean changed = false;

        // Tick down invulnerability window
        if (ms.lastStandInvulnTicks > 0) {
            // One tick per server tick, so the 80 ticks set on trigger last 4 seconds.
            ms.lastStandInvulnTicks--;
            changed = true;
            // Refresh the Last Stand message every 5 ticks
            if (player.tickCount % 5 == 0) {
                // The action-bar text is resent every 5 ticks so it stays visible for the whole
                // window.
                player.displayClientMessage(
                    Component.translatable("archetype.dalrenix.last_stand"), true);
            }
        }

        // Tick down Fev cooldown
        if (fev && ms.lastStandCooldownTicks > 0) {
            // The Fev cooldown only counts down while Fev'd. In normal mode it stays frozen at its
            // current value.
            ms.lastStandCooldownTicks--;
            changed = true;
        }

        // The attachment is written back only when a counter moved.
        if (changed) player.setData(ModAttachments.MUTATIONS, ms);
    }

    // ── onIncomingDamage — Last Stand invulnerability ─────────────────────

    /**
     * If a Last Stand is active, cancel any incoming damage.
     */
    @Override
    public void onIncomingDamage(ServerPlayer player, LivingIncomingDamageEvent event, boolean fev) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        if (ms.lastStandInvulnTicks > 0) {
            // Cancelling here drops the whole hit before any mitigation, so nothing reaches the
            // post-damage hook either.
            event.setCanceled(true);
        }
    }

    // ── onDealingDamage — bare-handed Last Stand bonus ────────────────────

    /**
     * Fev'd mode only: bare-handed hits deal triple damage while Last Stand
     * is active.
     */
    @Override
    public void onDealingDamage(ServerPlayer player, LivingIncomingDamageEvent event, boolean fev) {
        if (!fev) return;
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        if (ms.lastStandInvulnTicks <= 0) return; // not in Last Stand
        if (!player.getMainHandItem().isEmpty()) return;
        // This scales the pre-mitigation amount, for example a 1-damage fist hit becomes 3 before
        // armour.
        event.setAmount(event.getAmount() * ArchetypeConstants.LAST_STAND_FEV_DMG_MULT);
    }

    // ── onDamageReceived — Last Stand activation ──────────────────────────

    @Override
    public void onDamageReceived(ServerPlayer player, LivingDamageEvent.Post event, boolean fev) {
        // Already dead
        if (!player.isAlive()) return;

        // Only fire when health has dropped below 6.
        if (player.getHealth() >= ArchetypeConstants.LAST_STAND_HP_THRESHOLD) return;

        // The health checks above run first, so the attachment is only read for hits that could
        // trigger.
        MutationState ms = player.getData(ModAttachments.MUTATIONS);

        // Already in invulnerability window — let it run its course.
        if (ms.lastStandInvulnTicks > 0) return;

        // Once per Minecraft day in normal mode (gated by lastStandDay);
        // 5-minute cooldown in fev mode (gated by lastStandCooldownTicks).
        long day = player.level().getDayTime() / 24000L;
        // The day number is dayTime / 24000, for example 50000 gives day 2. Normal mode is ready
        // whenever the stored day differs from the current one.
        boolean ready = fev
            ? ms.lastStandCooldownTicks <= 0
            : ms.lastStandDay != day;
        if (!ready) return;

        // Trigger!
        ms.lastStandInvulnTicks = ArchetypeConstants.LAST_STAND_IMMUNE_TICKS; // 4 seconds
        // 6000 ticks is 5 minutes. Only one gate is stamped, so each mode's limit is independent
        // of the other.
        if (fev) {
            ms.lastStandCooldownTicks = ArchetypeConstants.LAST_STAND_FEV_COOLDOWN; // 5 minutes
        } else {
            ms.lastStandDay = day;
        }
        // The state is saved before the pulse and the effects, so a re-entrant hit already sees
        // the open window.
        player.setData(ModAttachments.MUTATIONS, ms);

        knockbackPulse(player, fev);

        player.displayClientMessage(
            Component.translatable("archetype.dalrenix.last_stand"), true);

        // A null player sends the sound to every nearby listener, including this player.
        player.level().playSound(
            null,
            player.getX(), player.getY(), player.getZ(),
            SoundEvents.ANVIL_LAND,
            SoundSource.PLAYERS,
            0.8f, 0.7f);
    }

    // ── Helpers ────────────────────────────────────────────────────────────

    /** 5-block radius shove with a small vertical lift and Slowness; Weakness too in Fev'd mode. */
    private static void knockbackPulse(ServerPlayer player, boolean fev) {
        // inflate grows each side by 5, so this is a cube. Its horizontal corners reach about 7
        // blocks.
        AABB box = player.getBoundingBox().inflate(ArchetypeConstants.LAST_STAND_PULSE_RADIUS);
        for (LivingEntity entity : player.level().getEntitiesOfClass(LivingEntity.class, box)) {
            // All players are skipped, not just the caster.
            if (entity == player || entity instanceof Player) continue;
            double dx = entity.getX() - player.getX();
            double dz = entity.getZ() - player.getZ();
            double dist = Math.sqrt(dx * dx + dz * dz);
            // An entity standing at the same x/z would divide by zero, so a random horizontal
            // direction is used instead.
            if (dist < 0.0001) { dx = player.getRandom().nextDouble() - 0.5; dz = player.getRandom().nextDouble() - 0.5; dist = Math.sqrt(dx*dx + dz*dz); }
            // Normalises to a unit horizontal vector, so the shove strength does not depend on
            // distance.
            dx /= dist; dz /= dist;
            // push adds to the current velocity: 2.0 outward and 0.45 up.
            entity.push(dx * ArchetypeConstants.LAST_STAND_PULSE_STRENGTH, 0.45,
                    dz * ArchetypeConstants.LAST_STAND_PULSE_STRENGTH);
            // Marks the velocity change for sending to clients, so the shove is visible straight
            // away.
            entity.hurtMarked = true;
            entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ArchetypeConstants.LAST_STAND_SLOW_TICKS, 0, false, true));
            if (fev) {
                entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, ArchetypeConstants.LAST_STAND_WEAKNESS_TICKS, 0, false, true));
            }
        }
    }
}
