/*
 * Implements an archetype that keeps a retinue of undead mobs, stored as UUIDs in
 * MutationState.retinue. The retinue grows in two ways: tick recruits nearby undead, and when fev
 * is true a kill sometimes raises a zombie where a non-undead victim died. Raised zombies carry an
 * expiry game time in their persistent data. Every tenth tick the list drops expired or missing
 * members and recruits up to RETINUE_CAP; each member is then aimed at the player's last attacked
 * entity and kept near the player. When the list is full, a raise first discards the raised member
 * that expires soonest.
 */
package com.dalrenix.archetype;

import com.dalrenix.mutation.MutationState;
import com.dalrenix.registry.ModAttachments;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class TheUndying extends Archetype {

    /**
     * Key for the game time at which a raised zombie is discarded; recruited mobs lack it, getLong
     * then reads 0, and both checks treat 0 as never expiring.
     */
    private static final String RAISED_TAG = "dalrenix_raised_until";

    public TheUndying() {
        super(
            rl("the_undying"),
            pool("dry_flaking"),
            combos(
                combo("ghoulish_skin", "irradiated_muscle"),
                combo("ghoulish_skin", "volatile_core")
            ),
            false,
            pool("full_ghoulification")
        );
    }

    @Override
    public void onActivate(ServerPlayer player) {
        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // Activation starts with an empty retinue list.
        ms.retinue.clear();
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    @Override
    public void tick(ServerPlayer player, boolean fev) {
        // Runs only on every tenth tick of the player, which limits how often entities are looked
        // up.
        if (player.tickCount % 10 != 0) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        LivingEntity assistTarget = resolveAssistTarget(level, ms);
        long now = level.getGameTime();

        Iterator<UUID> it = ms.retinue.iterator();
        while (it.hasNext()) {
            UUID id = it.next();
            Entity e = level.getEntity(id);
            // An id whose entity is not found in this level, which includes an unloaded one, or
            // that is dead or not a Mob is dropped from the list.
            if (!(e instanceof Mob mob) || !mob.isAlive()) {
                it.remove();
                continue;
            }
            long until = mob.getPersistentData().getLong(RAISED_TAG);
            // Example: a zombie raised at game time 1000 with a lifespan of 600 has until 1600,
            // and from time 1600 on it is removed from the world and the list.
            if (until > 0 && now >= until) {
                mob.discard();
                it.remove();
            }
        }

        if (ms.retinue.size() < ArchetypeConstants.RETINUE_CAP) {
            AABB box = player.getBoundingBox().inflate(ArchetypeConstants.RETINUE_RECRUIT_RADIUS);
            List<Mob> mobs = level.getEntitiesOfClass(Mob.class, box);
            for (Mob mob : mobs) {
                // Checked again inside the loop because the cap can be reached partway through the
                // list; contains skips mobs already enrolled.
                if (ms.retinue.size() >= ArchetypeConstants.RETINUE_CAP) break;
                if (!mob.getType().is(EntityTypeTags.UNDEAD)) continue;
                if (ms.retinue.contains(mob.getUUID())) continue;
                // Recruited mobs are made persistent so they stay loaded in the retinue instead of
                // despawning.
                mob.setPersistenceRequired();
                ms.retinue.add(mob.getUUID());
            }
        }

        for (UUID id : ms.retinue) {
            Entity e = level.getEntity(id);
            if (!(e instanceof Mob mob) || !mob.isAlive()) continue;
            // A member is never told to target itself; with no assist target its current target is
            // left alone.
            if (assistTarget != null && assistTarget != mob) {
                mob.setTarget(assistTarget);
            }
            double dist = mob.distanceTo(player);
            if (dist > ArchetypeConstants.RETINUE_TELEPORT_DISTANCE) {
                // Offsets fall in [-3, 3) blocks on x and z, while y is the player's own with no
                // check for ground or free space.
                double ox = (player.getRandom().nextDouble() - 0.5) * 6;
                double oz = (player.getRandom().nextDouble() - 0.5) * 6;
                mob.teleportTo(player.getX() + ox, player.getY(), player.getZ() + oz);
            } else if (dist > ArchetypeConstants.RETINUE_FOLLOW_DISTANCE) {
                // Between the follow and teleport distances the mob walks toward the player at
                // speed 1.1.
                mob.getNavigation().moveTo(player, 1.1);
            }
        }

        // Written back on every run because the list may have been pruned or grown.
        player.setData(ModAttachments.MUTATIONS, ms);
    }

    @Override
    public void onEntityKilled(ServerPlayer player, LivingDeathEvent event, boolean fev) {
        if (!fev) return;
        if (event.getEntity().getType().is(EntityTypeTags.UNDEAD)) return;
        // A raise needs fev, a victim that is not undead, and a nextFloat roll below
        // NECROTIC_RAISE_CHANCE; e.g. with a chance of 0.25, a roll of 0.3 stops here.
        if (player.getRandom().nextFloat() >= ArchetypeConstants.NECROTIC_RAISE_CHANCE) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        if (ms.retinue.size() >= ArchetypeConstants.RETINUE_CAP) {
            // At the cap a slot is freed by discarding the raised zombie that expires soonest; if
            // only recruited mobs are loaded, nothing can be freed and no zombie is raised.
            if (!discardOldestRaised(level, ms)) return;
        }

        LivingEntity dead = event.getEntity();
        Zombie zombie = new Zombie(level);
        // Uses the victim's position and yaw, with pitch 0.
        zombie.moveTo(dead.getX(), dead.getY(), dead.getZ(), dead.getYRot(), 0f);
        zombie.setPersistenceRequired();
        // Stores the current game time plus the lifespan, which tick compares against to expire
        // the zombie.
        zombie.getPersistentData().putLong(RAISED_TAG, level.getGameTime() + ArchetypeConstants.NECROTIC_ZOMBIE_LIFESPAN);
        level.addFreshEntity(zombie);
        ms.retinue.add(zombie.getUUID());

        player.setData(ModAttachments.MUTATIONS, ms);
    }

    private static LivingEntity resolveAssistTarget(ServerLevel level, MutationState ms) {
        // Returns null when no id is stored or when the entity is absent or dead.
        if (ms.lastAttackedEntityId == null) return null;
        Entity e = level.getEntity(ms.lastAttackedEntityId);
        return (e instanceof LivingEntity le && le.isAlive()) ? le : null;
    }

    private static boolean discardOldestRaised(ServerLevel level, MutationState ms) {
        UUID oldest = null;
        // Starting at Long.MAX_VALUE lets the first tagged member become the candidate; untagged
        // members (0) and those not found are skipped.
        long oldestUntil = Long.MAX_VALUE;
        for (UUID id : ms.retinue) {
            Entity e = level.getEntity(id);
            if (!(e instanceof Mob mob)) continue;
            long until = mob.getPersistentData().getLong(RAISED_TAG);
            if (until > 0 && until < oldestUntil) {
                oldestUntil = until;
                oldest = id;
            }
        }
        if (oldest == null) return false;
        Entity e = level.getEntity(oldest);
        // Discards the entity if it is still found, and removes its id from the list either way.
        if (e != null) e.discard();
        ms.retinue.remove(oldest);
        return true;
    }
}
