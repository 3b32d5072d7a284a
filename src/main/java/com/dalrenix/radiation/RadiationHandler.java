package com.dalrenix.radiation;

import com.dalrenix.attachment.RadiationData;
import com.dalrenix.block.ArchFormationChecker;
import com.dalrenix.block.DeconControlHubBlock;
import com.dalrenix.config.ModConfigSpec;
import com.dalrenix.item.armor.HazmatArmorItem;
import com.dalrenix.mutation.ModMutations;
import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationEngine;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.network.SyncRadiationPayload;
import com.dalrenix.registry.ModAttachments;
import com.dalrenix.registry.ModBlocks;
import com.dalrenix.registry.ModMobEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Ticks rad values for all players every game tick.
 *
 * <p>Per-tick flow (server-side):
 * <ol>
 *   <li>Read {@link RadiationData} attachment.</li>
 *   <li>Compute a raw delta (positive = gain, negative = loss) from RadiationSources.</li>
 *   <li>Apply RAD-X reduction if active.</li>
 *   <li>Apply the mutation rad-gain multiplier to gains.</li>
 *   <li>Tick down effect counters and apply Rad Away loss.</li>
 *   <li>Scale down loss if Rad Drinker is active.</li>
 *   <li>Add the total to the attachment and write back.</li>
 *   <li>Apply the IRRADIATED effect and rad sickness.</li>
 *   <li>Sync to the owning client via payload.</li>
 *   <li>Evaluate mutations.</li>
 *   <li>Check for a Decon Arch purge zone.</li>
 * </ol>
 */
@EventBusSubscriber(modid = "dalrenix", bus = EventBusSubscriber.Bus.GAME)
public final class RadiationHandler {

    // -------------------------------------------------------------------------
    // Rad Drinker active-check — thin shim over MutationEngine (Tier 3)
    // -------------------------------------------------------------------------

    private static final ResourceLocation RAD_DRINKER_ID =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "rad_drinker");

    /** Returns true if the Rad Drinker Tier 3 mutation is unlocked and active. */
    public static boolean isRadDrinkerActive(ServerPlayer player) {
        return MutationEngine.hasTier3(player, RAD_DRINKER_ID);
    }

    // -------------------------------------------------------------------------
    // Player tick
    // -------------------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // PlayerTickEvent.Post fires on both logical sides. Only the server changes rads, and the
        // client learns them through the payload below.
        if (event.getEntity().level().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // ---- 1. Read current attachment -------------------------------------
        RadiationData data = player.getData(ModAttachments.RADIATION);

        // ---- 2. Compute raw delta from environment -------------------------
        double rawDelta = RadiationSources.computeRawDelta(player);

        // ---- 3. Apply RAD-X reduction (if active) --------------------------
        double delta = rawDelta;
        // RAD-X ticks are read here, before step 5 decrements them, so a counter of 1 still
        // reduces this tick. Only gains are cut: a raw 0.4 becomes about 0.08, and a negative raw
        // delta passes through unchanged.
        if (data.getRadXTicks() > 0 && rawDelta > 0) {
            delta = rawDelta * (1.0f - RadiationConstants.RAD_X_RESIST); // 80% less gain
        }

        // ---- 4. Apply mutation rad-gain multiplier --------------------------
        // Multiply only positive gain; loss from other sources (Rad Away etc.)
        // is handled separately in step 6.
        if (delta > 0) {
            // This runs after RAD-X. With RAD-X active and a multiplier of 1.5, a raw 0.4 ends
            // near 0.12.
            delta *= getMutationRadGainMultiplier(player);
        }

        // ---- 5. Tick down effect counters ----------------------------------
        if (data.getRadXTicks() > 0) {
            data.setRadXTicks(data.getRadXTicks() - 1);
        }

        // ---- 6. Process rad loss (RAD_AWAY) --------------------------------
        if (data.getRadAwayTicks() > 0) {
            // The flat 2.0 per tick comes off after the gain multiplier, so mutations never scale
            // Rad Away loss. A gain of 0.5 turns into a loss of 1.5.
            data.setRadAwayTicks(data.getRadAwayTicks() - 1);
            // Extra flat loss from the Rad Away pill (in addition to normal delta).
            delta -= RadiationConstants.RAD_AWAY_PER_TICK;
        }

        // ---- 7. Rad Drinker passive loss when negative delta ---------------
        if (isRadDrinkerActive(player) && delta < 0) {
            // This scales the whole negative delta, including biome drain and Rad Away, so -1.5
            // becomes about -0.5. Gains are left as they are.
            delta *= MutationConstants.RAD_DRINKER_DISSIPATION_MULT; // Rad Drinker keeps only a third of the loss.
        }

        // ---- 8. Add total --------------------------------------------------
        data.addRads((float) delta);
        player.setData(ModAttachments.RADIATION, data);

        float rads = data.getRads();

        // ---- 9. Apply IRRADIATED mob effect --------------------------------
        applyIrradiatedEffect(player, rads);

        // ---- 10. Rad sickness / stacking ───────────────────────────────────
        applyRadSickness(player, rads);

        // ---- 11. Sync to client (every 10 ticks) ---------------------------
        if (player.tickCount % RadiationConstants.SYNC_THROTTLE_TICKS == 0) {
            // Clients can see values up to 9 ticks old. The RAD-X flag reflects the counter after
            // this tick's decrement.
            PacketDistributor.sendToPlayer(player,
                    new SyncRadiationPayload(rads, data.getRadXTicks() > 0));
        }

        // ---- 12. Evaluate mutations ----------------------------------------
        MutationEngine.evaluate(player, rads);

        // ---- 13. Decon Arch purge check (every 20 ticks) ───────────────────
        if (player.tickCount % 20 == 0) {
            // Every 20th tick is also a sync tick, so a purge lands after this tick's payload. The
            // client sees it at the next sync, 10 ticks later. MutationEngine has already been
            // given the pre-purge value this tick.
            checkDeconArch(player, data, rads);
        }
    }

    // -------------------------------------------------------------------------
    // Decon Arch rad suppression
    // -------------------------------------------------------------------------

    /**
     * If the player is inside a Decon Arch purge zone and no formed, unpowered
     * control hub suppresses the arch, each check strips 50 rads and throws
     * particle effects. Rad Drinker players lose no rads but take damage instead.
     */
    private static void checkDeconArch(ServerPlayer player, RadiationData data, float rads) {
        if (!(player.level() instanceof ServerLevel serverLevel)) return;
        BlockPos feet = player.blockPosition();
        // The zone counts if it contains either the feet block or the block above it, so a player
        // with only the head inside still counts.
        if (!ArchFormationChecker.isInPurgeZone(serverLevel, feet)
            && !ArchFormationChecker.isInPurgeZone(serverLevel, feet.above())) return;
        // The suppression scan reads a 33-block cube, which is 35,937 block states, once every 20
        // ticks while the player is in the zone.
        if (isArchSuppressed(serverLevel, feet)) return;

        // A Rad Drinker takes 4 damage every 20 ticks in the zone and keeps all rads.
        if (isRadDrinkerActive(player)) {
            // Rad Drinker players take damage instead of losing rads.
            player.hurt(player.damageSources().magic(), MutationConstants.RAD_DRINKER_CURE_DAMAGE);
        } else {
            // The result is clamped at zero: 30 rads becomes 0, and 120 becomes 70.
            float newRads = Math.max(0f, rads - RadiationConstants.DECON_ARCH_PURGE_RATE);
            data.setRads(newRads);
            player.setData(ModAttachments.RADIATION, data);
            // Sparkle burst around the player.
            for (int i = 0; i < 4; i++) {
                // Offsets stay within ±0.4 blocks horizontally.
                double ox = (player.getRandom().nextDouble() - 0.5) * 0.8;
                double oz = (player.getRandom().nextDouble() - 0.5) * 0.8;
                serverLevel.sendParticles(ParticleTypes.END_ROD,
                        player.getX() + ox, player.getY() + 0.5, player.getZ() + oz,
                        1, 0, 0.1, 0, 0.02);
            }
            // Particles always show, but the sound only plays if the player had rads before the
            // purge.
            if (rads > 0f) {
                serverLevel.playSound(null, player.blockPosition(),
                        SoundEvents.BEACON_AMBIENT,
                        SoundSource.BLOCKS, 0.3f, 1.5f);
            }
        }
    }

    // -------------------------------------------------------------------------
    // IRRADIATED effect
    // -------------------------------------------------------------------------

    private static void applyIrradiatedEffect(ServerPlayer player, float rads) {
        // The effect is cleared at once when rads reach zero or below, rather than left to expire.
        if (rads <= 0f) {
            player.removeEffect(ModMobEffects.IRRADIATED);
            return;
        }
        // Bands: under 250 is level 0, 250 to under 500 is 1, 500 to under 750 is 2, and 750 and
        // above is 3.
        int amplifier = rads < 250f ? 0 : rads < 500f ? 1 : rads < 750f ? 2 : 3;
        // A 40-tick duration that is re-added every tick never lapses while rads stay positive.
        // The flags hide particles but keep the icon.
        player.addEffect(new MobEffectInstance(
                ModMobEffects.IRRADIATED,
                40, amplifier,
                false, false, true));
    }

    // -------------------------------------------------------------------------
    // Rad sickness
    // -------------------------------------------------------------------------

    /**
     * Applies rad sickness effects above the configured thresholds.
     * <ul>
     *   <li><b>Rad Drinker</b> (Tier 3) — inverts the sickness system and grants
     *       buffs along the rad-threshold ladder.</li>
     *   <li>Otherwise wither is applied above the wither threshold unless the
     *       sickness resistance is complete.</li>
     * </ul>
     */
    private static void applyRadSickness(ServerPlayer player, float rads) {
        int sicknessStart = ModConfigSpec.RAD_SICKNESS_START.get();
        int witherStart   = ModConfigSpec.RAD_WITHER_START.get();

        // This early return also gates Rad Drinker buffs, so no buff applies below the sickness
        // start, even when rads are past a buff threshold.
        if (rads < sicknessStart) return;

        // ---- Rad Drinker inversion -----------------------------------------
        if (isRadDrinkerActive(player)) {
            applyRadDrinkerBuffs(player, rads);
            return;
        }

        // ---- Normal sickness stacking --------------------------------------
        // Factor in all mitigation sources.
        float severity = 1.0f - getRadSicknessResistance(player);
        // Only complete resistance (1.0) blocks wither. Any lower resistance leaves wither at the
        // same level and duration.
        if (severity <= 0f) return;

        // Wither starts at witherStart threshold.
        if (rads >= witherStart) {
            // Wither is re-added every tick above the threshold, so it persists until rads drop
            // below it.
            player.addEffect(new MobEffectInstance(
                    MobEffects.WITHER, 40, 0, false, false));
        }
    }

    // Rad Drinker buffs keyed to rad thresholds.
    private static void applyRadDrinkerBuffs(ServerPlayer player, float rads) {
        // Thresholds are cumulative, so at 900 rads or more all five buffs apply together.
        if (rads >= 300f)
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST,      40, 0, false, false));
        if (rads >= 500f)
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED,    40, 0, false, false));
        if (rads >= 700f)
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 0, false, false));
        if (rads >= 850f)
            player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED,         40, 0, false, false));
        // Regeneration I heals when the duration left is a multiple of 50, so it is added only
        // once the last has run out.
        if (rads >= 900f && !player.hasEffect(MobEffects.REGENERATION))
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION,      50, 0, false, false));
    }

    // -------------------------------------------------------------------------
    // Mutation modifier getters (used by external systems and this handler)
    // -------------------------------------------------------------------------

    /**
     * Returns the combined rad-gain multiplier from all active (non-dormant)
     * Tier 2 mutations, each at its current scale state. A value of 1.5 means
     * +50% faster accumulation.
     */
    public static double getMutationRadGainMultiplier(ServerPlayer player) {
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        double total = 0.0;

        // Bonuses add rather than multiply: two active entries of 0.25 each give 1.5. Unknown ids
        // are skipped, and an empty list gives 1.0.
        for (MutationState.T2Entry t2 : state.getTier2List()) {
            if (t2.isDormant()) continue;
            Mutation m = ModMutations.byId(t2.getId());
            if (m != null) total += m.radGainBonus(t2.getScaleState());
        }

        return 1.0 + total;
    }

    /**
     * Returns the total rad-sickness resistance fraction (at most 1.0) from all
     * mutation sources and worn hazmat armor.
     *
     * <ul>
     *   <li>Tier 1 always at {@link ScaleState#HALF}.</li>
     *   <li>Each active (non-dormant) Tier 2 at its current scale state.</li>
     *   <li>Tier 3 at {@link ScaleState#FULL}.</li>
     * </ul>
     */
    public static float getRadSicknessResistance(ServerPlayer player) {
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        float resistance = 0f;

        // Tier 1 always contributes at HALF scale.
        if (state.getTier1() != null) {
            Mutation m = ModMutations.byId(state.getTier1());
            if (m != null) resistance += (float) m.radSicknessResistance(ScaleState.HALF);
        }

        // Active Tier 2 contribute at their current scale state.
        for (MutationState.T2Entry t2 : state.getTier2List()) {
            if (t2.isDormant()) continue;
            Mutation m = ModMutations.byId(t2.getId());
            if (m != null) resistance += (float) m.radSicknessResistance(t2.getScaleState());
        }

        // Tier 3 contributes at FULL scale.
        if (state.getTier3() != null) {
            Mutation m = ModMutations.byId(state.getTier3());
            if (m != null) resistance += (float) m.radSicknessResistance(ScaleState.FULL);
        }

        // Hazmat suit reduces the severity of rad sickness.
        resistance += getHazmatSicknessResistance(player);

        // The cap at 1.0 applies only after every source, hazmat included, is summed. The sum is
        // not floored at zero.
        return Math.min(1.0f, resistance);
    }

    /**
     * Return the combined rad sickness resistance from worn hazmat armor.
     * Per-piece reduction is configurable.
     */
    private static float getHazmatSicknessResistance(ServerPlayer player) {
        // There is no cap here; the caller's cap to 1.0 applies. A per-piece value of 0.3 gives
        // 1.2 for a full suit before that cap.
        float perPiece = ModConfigSpec.HAZMAT_SICKNESS_REDUCTION.get().floatValue();
        float resistance = 0f;
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (EquipmentSlot slot : slots) {
            // Any mix of hazmat pieces counts per piece, and other armor adds nothing.
            if (player.getItemBySlot(slot).getItem() instanceof HazmatArmorItem) {
                resistance += perPiece;
            }
        }
        return resistance;
    }

    /**
     * Returns true when there is at least one formed but unpowered Decon Arch
     * hub block within a 16-block radius of the given position.
     */
    private static boolean isArchSuppressed(ServerLevel level, BlockPos playerPos) {
        int r = 16;
        for (BlockPos p : BlockPos.betweenClosed(
                playerPos.offset(-r, -r, -r), playerPos.offset(r, r, r))) {
            BlockState state = level.getBlockState(p);
            // Only a hub that is both formed and unpowered suppresses the arch, so powering the
            // hub lets the purge run.
            if (state.is(ModBlocks.DECON_CONTROL_HUB.get())
                    && state.getValue(DeconControlHubBlock.FORMED)
                    && !state.getValue(DeconControlHubBlock.POWERED)) {
                // The first matching hub ends the scan.
                return true;
            }
        }
        return false;
    }
}
