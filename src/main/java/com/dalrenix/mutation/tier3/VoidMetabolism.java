package com.dalrenix.mutation.tier3;

import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationConstants;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.Rarity;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.registry.ModAttachments;

import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodData;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * <b>VOID METABOLISM</b> — T3.<br>
 * – Permanent: full hunger, saturation 5, constant Regeneration I.<br>
 * – Eating food is cancelled; Nausea (amplifier 2) for 10 s + 4 damage.<br>
 * – 3× POISON/WITHER duration (single-fire per tick).<br>
 * – Immune to ALL rad sickness.<br>
 * – Conflicts: Iron Stomach, Gut Rot.
 */
public class VoidMetabolism extends Mutation {

    /**
     * Ids are compared against other mutations' ids, so these paths must match the ones Iron
     * Stomach and Gut Rot register.
     */
    private static final ResourceLocation ID =
        ResourceLocation.fromNamespaceAndPath("dalrenix", "void_metabolism");
    private static final ResourceLocation IRON_STOMACH_ID =
        ResourceLocation.fromNamespaceAndPath("dalrenix", "iron_stomach");
    private static final ResourceLocation GUT_ROT_ID =
        ResourceLocation.fromNamespaceAndPath("dalrenix", "gut_rot");

    @Override public ResourceLocation id()     { return ID; }
    @Override public MutationTier     tier()   { return MutationTier.TIER_3; }
    @Override public Rarity           rarity() { return Rarity.UNCOMMON; }
    @Override public Set<ResourceLocation> conflicts() {
        return Set.of(IRON_STOMACH_ID, GUT_ROT_ID);
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void onActivate(ServerPlayer player, ScaleState state) {
        applyEffects(player);
    }

    @Override
    public void tick(ServerPlayer player, ScaleState state) {
        FoodData fd = player.getFoodData();
        // Hunger and saturation are reset every tick, so exhaustion never lowers them for long. 20
        // is the vanilla maximum food level.
        fd.setFoodLevel(20);
        fd.setSaturation(5.0f);
        // Adding it again as each one runs out keeps Regeneration going while the mutation is
        // active.
        applyEffects(player);
    }

    @Override
    public void onStartUsingItem(ServerPlayer player, LivingEntityUseItemEvent.Start event) {
        // Only items with a food component are blocked
        if (event.getItem().get(DataComponents.FOOD) == null) return;
        // Cancelling at the start of use stops eating before any food is consumed.
        event.setCanceled(true);

        // Nausea (amplifier 2) for 10 s + 4 HP damage
        player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, MutationConstants.VOID_NAUSEA_TICKS, 2, false, true));
        player.hurt(player.damageSources().generic(), MutationConstants.VOID_EAT_DAMAGE);
    }

    /** 3× POISON/WITHER duration — single-fire per tick via {@link MutationState#voidMetabLastTripleTick}. */
    @Override
    public void onEffectApplicable(ServerPlayer player, MobEffectEvent.Applicable event) {
        MobEffectInstance inst = event.getEffectInstance();
        if (!inst.is(MobEffects.POISON) && !inst.is(MobEffects.WITHER)) return;

        MutationState ms = player.getData(ModAttachments.MUTATIONS);
        // addEffect below fires this event again within the same tick. The tick stamp lets that
        // re-entrant call through unchanged instead of tripling again without end. Any other
        // Poison or Wither arriving in the same tick also keeps its normal duration.
        if (ms.voidMetabLastTripleTick == player.tickCount) return;  // already tripled this tick

        event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        // The stamp must be stored before addEffect runs, or the re-entrant event would not see
        // it.
        ms.voidMetabLastTripleTick = player.tickCount;
        player.setData(ModAttachments.MUTATIONS, ms);

        // Re-apply at 3× duration
        player.addEffect(new MobEffectInstance(
            inst.getEffect(),
            inst.getDuration() * 3,
            inst.getAmplifier(),
            inst.isAmbient(),
            inst.isVisible()
        ));
    }

    @Override
    public void onDeactivate(ServerPlayer player) {
        // This removes every Regeneration effect, including any from other sources.
        player.removeEffect(MobEffects.REGENERATION);
    }

    /**
     * The same full value is returned at every scale state.
     */
    @Override public double radSicknessResistance(ScaleState state) { return 1.0; }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static void applyEffects(ServerPlayer player) {
        // 50 ticks at level I, not ambient, without particles. Level I heals when the duration
        // left is a multiple of 50, so a new one is added only once the last has run out.
        if (player.hasEffect(MobEffects.REGENERATION)) return;
        player.addEffect(new MobEffectInstance(
            MobEffects.REGENERATION, 50, 0, false, false
        ));
    }
}
