/*
 * Applies block-based hazards to living entities each tick on the server, and once per second adds
 * radiation to every player near a radiation crystal. The entity tick reads the block at the
 * entity's position and checks it against four hazard blocks; damage and effects reach mobs too,
 * but rads are only added to players. Each immunity helper reads the player's mutation attachment
 * and returns false for a null player, so mobs are never immune.
 */
package com.dalrenix.radiation;

import com.dalrenix.attachment.RadiationData;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.registry.ModAttachments;
import com.dalrenix.registry.ModBlocks;
import com.dalrenix.registry.ModFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Handles environmental hazard effects based on the block/fluid a living entity stands in.
 *
 * Toxic Sludge: 1 damage every 10 ticks + poison 4s. Blocked by Calcite Veins.
 * Irradiated Water: +5 rads per tick of standing (players only). Blocked by Ghoul/Rad-Drinker.
 */
@EventBusSubscriber(modid = "dalrenix", bus = EventBusSubscriber.Bus.GAME)
public final class EnvironmentalHazardHandler {

    // Mutation IDs for immunity checks
    private static final ResourceLocation CALCITE_VEINS_ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "calcite_veins");
    /**
     * Together with the Rad Drinker ID below, a Tier-3 match on either grants immunity to
     * irradiated water and crystal radiation.
     */
    private static final ResourceLocation FULL_GHOULIFICATION_ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "full_ghoulification");
    private static final ResourceLocation RAD_DRINKER_ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "rad_drinker");

    // ── Per-living-entity block hazard tick ─────────────────────────────────
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // Non-living entities such as items or projectiles leave here, because they have no
        // effects or health.
        if (!(event.getEntity() instanceof LivingEntity living)) return;
        // Damage, effects and rads are applied only on the logical server.
        if (living.level().isClientSide()) return;

        // This is the cell that holds the entity's position, not the block it stands on, so only a
        // fluid or thin block filling that cell counts.
        BlockPos feetPos = living.blockPosition();
        Block feetBlock = living.level().getBlockState(feetPos).getBlock();

        boolean isPlayer = living instanceof ServerPlayer;
        // Null for mobs; the immunity helpers treat null as not immune.
        ServerPlayer player = isPlayer ? (ServerPlayer) living : null;

        // ── Toxic Sludge ────────────────────────────────────────────────────
        if (feetBlock == ModFluids.TOXIC_SLUDGE_BLOCK.get()) {
            // Calcite Veins makes you immune to sludge damage
            if (!hasCalciteVeins(player)) {
                // 1 point of damage every 10 ticks (0.5 seconds)
                // Tick-based so mobs take damage too
                if (living.tickCount % 10 == 0) {
                    // With 20 ticks per second, the modulo lands twice a second, so an entity
                    // standing in sludge takes 2 damage per second.
                    living.hurt(living.damageSources().magic(), 1.0F);
                }
                // Poison effect for 4 seconds
                living.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 0, false, false));
            }
        }

        // ── Irradiated Water ────────────────────────────────────────────────
        if (feetBlock == ModFluids.IRRADIATED_WATER_BLOCK.get()) {
            // Mobs in irradiated water are unaffected because only players carry the radiation
            // attachment.
            if (isPlayer && !isRadImmune(player)) {
                // +5 rads every tick spent standing in it
                RadiationData data = player.getData(ModAttachments.RADIATION);
                data.addRads(5.0f);
                // The changed radiation data is stored back under the attachment, so the added
                // rads are kept.
                player.setData(ModAttachments.RADIATION, data);
            }
        }

        // ── Frozen Toxic Puddle ─────────────────────────────────────────────
        if (feetBlock == ModBlocks.FROZEN_TOXIC_PUDDLE.get() && !hasCalciteVeins(player)) {
            // Amplifier 1 is Slowness II, and at 20 ticks it runs out about a second after the
            // entity leaves the puddle.
            living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 1, false, false));
            // Damage lands once per second, half the sludge rate; Calcite Veins blocks both the
            // slowness and the damage.
            if (living.tickCount % 20 == 0) {
                living.hurt(living.damageSources().magic(), 1.0F);
            }
        }

        // ── Toxic Fungus ────────────────────────────────────────────────────
        if (feetBlock == ModBlocks.TOXIC_FUNGUS.get() && !isFungusImmune(player)) {
            if (living.tickCount % 20 == 0) {
                // Poison lasts 100 ticks and is renewed every 20, so the entity stays poisoned for
                // about four seconds after stepping off.
                living.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0, false, false));
            }
        }
    }

    // ── Radiation Crystal proximity (every second) ──────────────────────────
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Client-side levels fail this test, so the scan runs only on the server.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Each dimension ticks its own level and its own player list, so each player is scanned
        // once per second.
        if (level.getGameTime() % 20L != 0L) return; // once per second

        for (ServerPlayer player : level.players()) {
            // Full Ghoulification / Rad Drinker are immune to crystal radiation
            if (isRadImmune(player)) continue;

            BlockPos origin = player.blockPosition();
            int r = 4;
            boolean foundCrystal = false;

            // The corners are inclusive, so r = 4 gives a 9×9×9 cube of 729 positions per player
            // per second.
            for (BlockPos p : BlockPos.betweenClosed(origin.offset(-r, -r, -r), origin.offset(r, r, r))) {
                if (level.getBlockState(p).is(ModBlocks.RAD_CRYSTAL.get())) {
                    // The loop keeps going after the first crystal so that every crystal in range
                    // can show particles.
                    foundCrystal = true;
                    // Particles
                    if (player.getRandom().nextFloat() < 0.3f) {
                        // Each crystal has a 30% chance per second to emit two particles just
                        // above its center.
                        level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                            p.getX() + 0.5, p.getY() + 0.8, p.getZ() + 0.5,
                            2, 0.3, 0.2, 0.3, 0.01);
                    }
                }
            }

            // The dose is a flat 60 rads however many crystals are in range and however close they
            // are.
            if (foundCrystal) {
                // +60 rads per second
                RadiationData data = player.getData(ModAttachments.RADIATION);
                data.addRads(60.0f);
                player.setData(ModAttachments.RADIATION, data);
            }
        }
    }

    // ── Helper: Calcite Veins immunity ──────────────────────────────────────
    private static boolean hasCalciteVeins(ServerPlayer player) {
        if (player == null) return false;
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        for (MutationState.T2Entry entry : state.getTier2List()) {
            // A dormant Calcite Veins entry does not protect; only an active Tier-2 entry counts.
            if (!entry.isDormant() && CALCITE_VEINS_ID.equals(entry.getId())) return true;
        }
        return false;
    }

    // ── Helper: Rad immunity (Ghoul / Rad-Drinker) ──────────────────────────
    private static boolean isRadImmune(ServerPlayer player) {
        if (player == null) return false;
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        ResourceLocation t3 = state.getTier3();
        // The constants are the receivers of equals, so a player with no Tier-3 mutation simply
        // gets false.
        return FULL_GHOULIFICATION_ID.equals(t3) || RAD_DRINKER_ID.equals(t3);
    }

    // ── Helper: Fungus immunity (Spore Mother / Gut Rot) ────────────────────
    private static final ResourceLocation SPORE_MOTHER_ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "spore_mother");
    private static final ResourceLocation GUT_ROT_ID = ResourceLocation.fromNamespaceAndPath("dalrenix", "gut_rot");

    private static boolean isFungusImmune(ServerPlayer player) {
        if (player == null) return false;
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        // The Spore Mother Tier-3 or the Gut Rot Tier-1 mutation each grants immunity to toxic
        // fungus.
        if (SPORE_MOTHER_ID.equals(state.getTier3())) return true;
        if (GUT_ROT_ID.equals(state.getTier1())) return true;
        return false;
    }

    /**
     * All members are static, so the class is never instantiated.
     */
    private EnvironmentalHazardHandler() {}
}
