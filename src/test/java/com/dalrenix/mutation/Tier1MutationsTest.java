/*
 * Checks each tier-1 mutation end to end. A test grants it through TierTestKit.give and drives the
 * shared host with ticks, block edits, attacks and eating. It then asserts the effects, health,
 * food and attribute values that result. Several tests end with the remove command, to show that
 * the mutation's lasting effects are taken off again.
 */
package com.dalrenix.mutation;

import static com.dalrenix.mutation.TierTestKit.eat;
import static com.dalrenix.mutation.TierTestKit.give;
import static com.dalrenix.mutation.TierTestKit.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrenix.TestHost;
import com.dalrenix.radiation.RadiationHandler;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Each tier-1 mutation, given through the debug command, does what its class says. */
class Tier1MutationsTest {
    /**
     * A shared host world; each test works on the player that give returns.
     */
    private final Host host = TestHost.host();

    @Test
    void hollowBonesJumpsHigherAndIsKnockedFurther() {
        ServerPlayer p = give("hollow_bones", "");
        // One tick lets the mutation's tick apply its effect; amplifier 0 means Jump Boost I.
        host.tick();
        assertEquals(0, p.getEffect(MobEffects.JUMP).getAmplifier());
        spawn(EntityType.ZOMBIE, p, 1).doHurtTarget(p);
        assertEquals(-0.6, p.getDeltaMovement().x, 1e-6); // 0.4 × 1.5, away from the zombie
        host.command("dalrenix mutation remove");
        assertFalse(p.hasEffect(MobEffects.JUMP));
    }

    @Test
    void gutRotBlocksPoisonAndNauseaAndDrainsHunger() {
        ServerPlayer p = give("gut_rot", "");
        // Ten ticks at 0.008 exhaustion each give the 0.08 checked below.
        host.tick(10);
        assertEquals(0.08f, p.getFoodData().getExhaustionLevel(), 1e-5);
        p.getFoodData().setFoodLevel(10);
        eat(p, Items.PUFFERFISH); // Poison, Hunger and Nausea for certain
        // Hunger still lands, so only Poison and Nausea are blocked.
        assertTrue(p.hasEffect(MobEffects.HUNGER));
        assertFalse(p.hasEffect(MobEffects.POISON));
        assertFalse(p.hasEffect(MobEffects.CONFUSION));
    }

    @Test
    void photosensitivityTiresInSunAndQuickensInTheDark() {
        ServerPlayer p = give("photosensitivity", "");
        // Three blocks up leaves the player's own space clear while still shading them from the
        // sky.
        BlockPos roof = p.blockPosition().above(3);
        host.tick();
        assertTrue(p.hasEffect(MobEffects.DIG_SLOWDOWN));
        assertFalse(p.hasEffect(MobEffects.MOVEMENT_SPEED));
        // A stone roof darkens the spot, and on the next tick Speed replaces Mining Fatigue.
        host.placeBlock(roof, Blocks.STONE.defaultBlockState());
        host.tick();
        assertTrue(p.hasEffect(MobEffects.MOVEMENT_SPEED));
        assertFalse(p.hasEffect(MobEffects.DIG_SLOWDOWN));
        host.breakBlock(roof);
        p.level().setRaining(true); // open sky at light 15, but no direct sun
        host.tick();
        assertFalse(p.hasEffect(MobEffects.MOVEMENT_SPEED));
        assertFalse(p.hasEffect(MobEffects.DIG_SLOWDOWN));
    }

    @Test
    void neuralFlickerGivesStrengthAndNauseaWhenItsTimerRunsOut() {
        ServerPlayer p = give("neural_flicker", "");
        int timer = p.getData(ModAttachments.MUTATIONS).neuralFlickerTimer;
        // The timer starts anywhere from 400 to 799 ticks, so the test reads it back instead of
        // assuming a value.
        assertTrue(timer >= 400 && timer < 800, "timer " + timer);
        // After timer - 1 ticks the timer is one short; the next tick fires it, giving Strength
        // for 100 ticks and Nausea for 200.
        host.tick(timer - 1);
        assertFalse(p.hasEffect(MobEffects.DAMAGE_BOOST));
        host.tick();
        assertEquals(100, p.getEffect(MobEffects.DAMAGE_BOOST).getDuration());
        assertEquals(200, p.getEffect(MobEffects.CONFUSION).getDuration());
        // Once it fires, the timer is set back to 400 or more, not left at zero.
        assertTrue(p.getData(ModAttachments.MUTATIONS).neuralFlickerTimer >= 400);
    }

    @Test
    void leakyPoresRegainsAirUnderWaterAndSprintingCostsFood() {
        ServerPlayer p = give("leaky_pores", "");
        // Water at the feet and head blocks puts the player's eyes under water, so their air
        // drains.
        host.placeBlock(p.blockPosition(), Blocks.WATER.defaultBlockState());
        host.placeBlock(p.blockPosition().above(), Blocks.WATER.defaultBlockState());
        host.tick(30);
        assertEquals(290, p.getAirSupply()); // 30 breathed, 2 back every third tick
        p.setSprinting(true);
        host.tick(10);
        // The whole 0.4 is checked after the 10 sprinting ticks, which is 0.04 a tick.
        assertEquals(0.4f, p.getFoodData().getExhaustionLevel(), 1e-5);
    }

    @Test
    void dryFlakingHalvesFireAndPutsItOutButRainHurts() {
        ServerPlayer p = give("dry_flaking", "");
        p.setRemainingFireTicks(100);
        p.hurt(p.damageSources().inFire(), 4);
        // The 4 fire damage is halved to 2, taking health from 20 to 18, and the hit also puts out
        // the 100 fire ticks set above.
        assertEquals(18, p.getHealth());
        assertFalse(p.isOnFire());
        p.level().setRaining(true);
        // Sixty ticks of rain cost exactly 1 health.
        host.tick(60);
        assertEquals(17, p.getHealth());
    }

    @Test
    void twitchyNervesHastesAndSometimesThrowsTheHeldItem() {
        ServerPlayer p = give("twitchy_nerves", "");
        host.tick();
        // Haste I.
        assertEquals(0, p.getEffect(MobEffects.DIG_SPEED).getAmplifier());
        ItemStack held = new ItemStack(Items.FLINT_AND_STEEL);
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        Zombie zombie = spawn(EntityType.ZOMBIE, p, 1);
        // The loop stops as soon as the hand is empty, or after 200 attacks. At 8% a hit, the
        // chance of keeping the item through all 200 is 0.92^200, about 6 in 100 million.
        for (int hits = 0; hits < 200 && !p.getMainHandItem().isEmpty(); hits++) {
            // Resetting the zombie's health keeps it alive, so every swing lands on the same
            // target.
            zombie.setHealth(20);
            p.attack(zombie);
        }
        assertTrue(p.getMainHandItem().isEmpty()); // 8% a hit
        // The == check proves that the very stack handed to the player now lies in a dropped item
        // within 2 blocks.
        assertTrue(p.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(2)).stream()
                .anyMatch(e -> e.getItem() == held));
        host.command("dalrenix mutation remove");
        assertFalse(p.hasEffect(MobEffects.DIG_SPEED));
    }

    @Test
    void sallowEyesBlindsInSunEveryTenSecondsAndSeesInTheDark() {
        ServerPlayer p = give("sallow_eyes", "");
        BlockPos roof = p.blockPosition().above(3);
        host.tick();
        // Blindness lasts 60 ticks. After 199 more ticks it has ended, and tick 200 from the first
        // pulse brings it back: ten seconds at 20 ticks a second.
        assertEquals(60, p.getEffect(MobEffects.BLINDNESS).getDuration());
        host.tick(199);
        assertFalse(p.hasEffect(MobEffects.BLINDNESS));
        host.tick();
        assertTrue(p.hasEffect(MobEffects.BLINDNESS));
        host.placeBlock(roof, Blocks.STONE.defaultBlockState());
        host.tick();
        // Under the roof the player has Night Vision; in rain on open ground they do not.
        assertTrue(p.hasEffect(MobEffects.NIGHT_VISION));
        host.breakBlock(roof);
        p.level().setRaining(true);
        host.tick();
        assertFalse(p.hasEffect(MobEffects.NIGHT_VISION));
        host.command("dalrenix mutation remove");
        assertFalse(p.hasEffect(MobEffects.BLINDNESS));
    }

    @Test
    void keloidScarringCutsHealingAndGivesAbsorptionOnceADayBelowFourHearts() {
        ServerPlayer p = give("keloid_scarring", "");
        // Healing 5 from 10 lands at 13, so only 3 of the 5 points are kept.
        p.setHealth(10);
        p.heal(5);
        assertEquals(13, p.getHealth(), 1e-5);
        Zombie zombie = spawn(EntityType.ZOMBIE, p, 1); // hits for 3
        // A drop from 13 to 10 is not below four hearts (8 health), so no Absorption follows. The
        // next hit takes health to 7 and grants Absorption for 400 ticks.
        zombie.doHurtTarget(p);
        assertFalse(p.hasEffect(MobEffects.ABSORPTION));
        zombie.doHurtTarget(p);
        assertEquals(400, p.getEffect(MobEffects.ABSORPTION).getDuration());
        p.removeEffect(MobEffects.ABSORPTION);
        // A third hit, down to 4, grants nothing, because the once-a-day limit is still in force.
        zombie.doHurtTarget(p);
        assertFalse(p.hasEffect(MobEffects.ABSORPTION));
        // Moving the day time forward by 24000 ticks, one whole day, clears the limit.
        p.level().setDayTime(p.level().getDayTime() + 24000);
        zombie.doHurtTarget(p);
        assertTrue(p.hasEffect(MobEffects.ABSORPTION));
        // The mutation also gives 20% rad-sickness resistance.
        assertEquals(0.2f, RadiationHandler.getRadSicknessResistance(p), 1e-6);
    }

    @Test
    void pheromoneLeakageCalmsNearbyMobsAndDrawsMonsters() {
        ServerPlayer p = give("pheromone_leakage", "");
        // Critters at 3 and 10 blocks test the calming radius; zombies at 12 and 30 blocks test
        // the follow-range boost.
        TestHost.Critter near = spawn(TestHost.Critter.TYPE, p, 3);
        TestHost.Critter far = spawn(TestHost.Critter.TYPE, p, 10);
        Zombie inRange = spawn(EntityType.ZOMBIE, p, 12);
        Zombie outOfRange = spawn(EntityType.ZOMBIE, p, 30);
        near.setTarget(p);
        far.setTarget(p);
        host.tick();
        assertNull(near.getTarget());
        assertSame(p, far.getTarget());
        // 35 is the unchanged value seen on the zombie at 30 blocks; the zombie at 12 gains 3 over
        // it.
        assertEquals(38, inRange.getAttributeValue(Attributes.FOLLOW_RANGE));
        assertEquals(35, outOfRange.getAttributeValue(Attributes.FOLLOW_RANGE));
    }
}
