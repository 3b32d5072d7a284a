/*
 * Grants each tier-3 mutation on a fresh player with the real debug command. Each test then checks
 * lasting effects, damage and healing changes, the ability toggle, and what the remove command
 * undoes. A shared static host supplies the world, commands, item use and ticks. The helpers below
 * place mobs, eat food and press the Ctrl ability key through the client. The last test uses
 * BiomeMutationWeights.rollTier3 with a fixed seed to show which tier-3 mutations a held set rules
 * out.
 */
package com.dalrenix.mutation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrenix.TestHost;
import com.dalrenix.TestHost.Brute;
import com.dalrenix.TestHost.Critter;
import com.dalrenix.radiation.RadiationHandler;
import com.dalrenix.registry.ModBlocks;
import com.dalrenix.registry.ModItems;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;
import standin.client.ClientStart;

/** Each tier-3 mutation, given with the debug command and played through the start. */
class Tier3MutationsTest {
    /**
     * One host serves every test in the class; give starts each one with TestHost.freshPlayer.
     */
    private static final Host HOST = TestHost.host();

    @Test
    void fullGhoulificationHealsFromRadsAndHalvesOtherHealingButRainHurts() {
        ServerPlayer p = give("full_ghoulification");
        assertAmp(p, MobEffects.NIGHT_VISION, 0);
        assertAmp(p, MobEffects.FIRE_RESISTANCE, 0);
        assertAmp(p, MobEffects.DAMAGE_RESISTANCE, 1);
        p.setHealth(10);
        // Healing 4 from 10 gives 12, because other healing is halved.
        p.heal(4);
        assertEquals(12, p.getHealth());
        HOST.command("dalrenix rads set 500");
        // At 500 rads, 20 ticks heal 0.1.
        HOST.tick(20);
        assertEquals(12.1f, p.getHealth(), 1e-4);
        // Rads go to 0 first, so rad healing does not offset the rain check.
        HOST.command("dalrenix rads set 0");
        p.level().setRaining(true);
        // 20 ticks in rain cost 1 health.
        HOST.tick(20);
        assertEquals(11.1f, p.getHealth(), 1e-4);
        // A roof 3 blocks up stops the rain damage, and 40 more ticks leave health unchanged.
        HOST.placeBlock(p.blockPosition().above(3), Blocks.STONE.defaultBlockState());
        HOST.tick(40);
        assertEquals(11.1f, p.getHealth(), 1e-4);
    }

    @Test
    void boneCalcificationIsBigUnmovableAndHitsHardUnarmed() {
        ServerPlayer p = give("bone_calcification");
        // Scale attribute 1.25 and Resistance III.
        assertEquals(1.25, p.getAttributeValue(Attributes.SCALE));
        assertAmp(p, MobEffects.DAMAGE_RESISTANCE, 2);
        Zombie z = spawn(new Zombie(p.level()), p, 2);
        // After the zombie's hit the player has no motion at all, meaning no knockback.
        z.doHurtTarget(p);
        assertEquals(Vec3.ZERO, p.getDeltaMovement());
        float health = p.getHealth();
        // Fire and a 30-block fall both return false and cost no health.
        assertFalse(p.hurt(p.damageSources().inFire(), 5));
        assertFalse(p.causeFallDamage(30, 1, p.damageSources().fall()));
        assertEquals(health, p.getHealth());
        // Unarmed, one blow takes the zombie from 20 to 15; with bread in hand, the next blow
        // takes only 1.
        p.attack(z);
        assertEquals(15, z.getHealth());
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        p.attack(z);
        assertEquals(14, z.getHealth());

        ItemStack legs = new ItemStack(ModItems.HAZMAT_LEGGINGS.get());
        // A copy each time keeps the template stack unchanged for the later count and item match.
        p.setItemSlot(EquipmentSlot.LEGS, legs.copy());
        HOST.tick();
        // The leggings are moved into the inventory, exactly one of them.
        assertTrue(p.getItemBySlot(EquipmentSlot.LEGS).isEmpty());
        assertEquals(1, p.getInventory().countItem(legs.getItem()));
        // Filling all 36 main slots with 16-stacks of buckets leaves no room.
        for (int i = 0; i < 36; i++) p.getInventory().items.set(i, new ItemStack(Items.BUCKET, 16));
        p.setItemSlot(EquipmentSlot.LEGS, legs.copy());
        // With no room, the leggings are dropped within 2 blocks.
        HOST.tick();
        assertTrue(p.getItemBySlot(EquipmentSlot.LEGS).isEmpty());
        assertTrue(p.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(2)).stream()
                .anyMatch(e -> e.getItem().is(legs.getItem())));

        HOST.command("dalrenix mutation remove");
        // remove resets scale to 1.0 and knockback resistance to 0, and takes Resistance off.
        assertEquals(1.0, p.getAttributeValue(Attributes.SCALE));
        assertEquals(0.0, p.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        assertFalse(p.hasEffect(MobEffects.DAMAGE_RESISTANCE));
    }

    @Test
    void neuralDecayFlipsItsSectorsAndFiltersEffects() {
        ServerPlayer p = give("neural_decay");
        assertAmp(p, MobEffects.DAMAGE_BOOST, 1);
        assertAmp(p, MobEffects.MOVEMENT_SPEED, 1);
        assertAmp(p, MobEffects.JUMP, 0);
        assertAmp(p, MobEffects.DIG_SPEED, 1);
        assertAmp(p, MobEffects.NIGHT_VISION, 0);
        assertAmp(p, MobEffects.DAMAGE_RESISTANCE, 1);
        // addEffect returns false, so Wither, Nausea and Blindness are all refused.
        assertFalse(p.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 0)));
        assertFalse(p.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 0)));
        assertFalse(p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 0)));
        Zombie near = spawn(new Zombie(p.level()), p, 10);
        Zombie far = spawn(new Zombie(p.level()), p, 20);
        // After 20 ticks the zombie at 10 blocks glows and the one at 20 does not.
        HOST.tick(20);
        assertTrue(near.hasEffect(MobEffects.GLOWING));
        assertFalse(far.hasEffect(MobEffects.GLOWING));

        // Pain flips off by tick 1824 (then damage is 1.2×); sensory by tick 2274, and while it is
        // off a Blindness pulse comes every 200 ticks.
        int noNightVision = -1, blind = -1;
        boolean painChecked = false;
        // Runs for up to 2500 ticks, stopping on the first tick that shows Blindness.
        for (int t = 1; t <= 2500 && blind < 0; t++) {
            HOST.tick();
            // Runs once, on the first tick without Resistance: 5 damage now costs 6, leaving 14 of
            // 20.
            if (!painChecked && !p.hasEffect(MobEffects.DAMAGE_RESISTANCE)) {
                p.setHealth(20);
                p.hurt(p.damageSources().generic(), 5);
                assertEquals(14, p.getHealth(), 1e-4);
                painChecked = true;
            }
            if (noNightVision < 0 && !p.hasEffect(MobEffects.NIGHT_VISION)) noNightVision = t;
            if (p.hasEffect(MobEffects.BLINDNESS)) blind = t;
        }
        assertTrue(painChecked);
        // Blindness starts 199 ticks after Night Vision is lost.
        assertEquals(199, blind - noNightVision);
        assertEquals(20, p.getEffect(MobEffects.BLINDNESS).getDuration());
    }

    @Test
    void luminescentGlowsUntilToggledOff() {
        ServerPlayer p = give("luminescent");
        assertTrue(p.hasEffect(MobEffects.GLOWING));
        // Toggled off, Glowing is gone within 40 ticks, but Night Vision stays.
        toggleAbility();
        HOST.tick(40);
        assertFalse(p.hasEffect(MobEffects.GLOWING));
        assertTrue(p.hasEffect(MobEffects.NIGHT_VISION));
        // Toggled back on, Glowing returns on the next tick.
        toggleAbility();
        HOST.tick();
        assertTrue(p.hasEffect(MobEffects.GLOWING));
        HOST.command("dalrenix mutation remove");
        assertFalse(p.hasEffect(MobEffects.GLOWING));
        assertFalse(p.hasEffect(MobEffects.NIGHT_VISION));
    }

    @Test
    void apexPredatorHuntsScaresAndRefusesPlants() {
        ServerPlayer p = give("apex_predator");
        // Strength III.
        assertAmp(p, MobEffects.DAMAGE_BOOST, 2);
        Zombie z = spawn(new Zombie(p.level()), p, 3);
        z.doHurtTarget(p);
        // The zombie's hit leaves 16.4 health, so 3.6 damage was taken.
        assertEquals(16.4f, p.getHealth(), 1e-4);
        z.setTarget(p);
        z.setHealth(8);
        z.hurt(p.damageSources().playerAttack(p), 1);
        Critter c = spawn(new Critter(p.level()), p, -5);
        HOST.tick(20);
        // After 20 ticks the zombie has dropped its target, and both mobs are pushed away along x.
        // The zombie at +3 gets 0.4 with 0.2 up; the critter at -5 gets 0.35 with 0.15 up.
        assertNull(z.getTarget());
        assertEquals(new Vec3(0.4, 0.2, 0), z.getDeltaMovement());
        assertEquals(new Vec3(-0.35, 0.15, 0), c.getDeltaMovement());
        // With the ability off, the critter's cleared motion stays zero.
        toggleAbility();
        c.setDeltaMovement(Vec3.ZERO);
        HOST.tick();
        assertEquals(Vec3.ZERO, c.getDeltaMovement());

        p.setHealth(10);
        z.setHealth(1);
        // Killing the 1-health zombie heals 2, from 10 to 12.
        p.attack(z);
        assertEquals(12, p.getHealth());
        p.getFoodData().setFoodLevel(10);
        eat(p, Items.APPLE); // 4 and 2.4 given, then taken back
        // Food and saturation end where they started, at 10 and 5, and Nausea is applied.
        assertEquals(10, p.getFoodData().getFoodLevel());
        assertEquals(5, p.getFoodData().getSaturationLevel(), 1e-5);
        assertTrue(p.hasEffect(MobEffects.CONFUSION));
        HOST.command("dalrenix mutation remove");
        // remove takes Strength off.
        assertFalse(p.hasEffect(MobEffects.DAMAGE_BOOST));
    }

    @Test
    void sporeMotherPoisonsAroundSeedsFungusAndFeedsOnMushrooms() {
        ServerPlayer p = give("spore_mother");
        // Poison is refused.
        assertFalse(p.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0)));
        Brute b = spawn(new Brute(p.level()), p, 4);
        HOST.tick(20);
        // The brute at 4 blocks is poisoned within 20 ticks. After the toggle and clearing the
        // effect, 20 more ticks leave it unpoisoned.
        assertTrue(b.hasEffect(MobEffects.POISON));
        b.removeEffect(MobEffects.POISON);
        toggleAbility();
        HOST.tick(20);
        assertFalse(b.hasEffect(MobEffects.POISON));

        p.getRandom().setSeed(4096); // first draw 0.098: under the 30% chance
        b.setHealth(1);
        p.attack(b);
        // A fungus block is placed where the brute died.
        assertTrue(p.level().getBlockState(b.blockPosition()).is(ModBlocks.TOXIC_FUNGUS.get()));
        Brute missed = spawn(new Brute(p.level()), p, -4);
        p.getRandom().setSeed(0); // first draw 0.73
        missed.setHealth(1);
        p.attack(missed);
        // With the higher draw, no block is placed.
        assertTrue(p.level().isEmptyBlock(missed.blockPosition()));

        p.setHealth(10);
        p.getFoodData().setFoodLevel(10);
        // The toxic mushroom heals 4 (10 to 14) and adds 1 food (10 to 11).
        eat(p, ModItems.TOXIC_MUSHROOM.get());
        assertEquals(14, p.getHealth());
        assertEquals(11, p.getFoodData().getFoodLevel());
        // Bread then takes food from 11 to 15.
        eat(p, Items.BREAD);
        assertEquals(15, p.getFoodData().getFoodLevel());
    }

    @Test
    void radDrinkerIsWeakInDrainingBiomesAndFeedsOnRads() {
        ServerPlayer p = give("rad_drinker");
        HOST.tick();
        // In the starting biome there is no Weakness.
        assertFalse(p.hasEffect(MobEffects.WEAKNESS));
        p.serverLevel().setDefaultBiome(TestHost.biome("dalrenix", "verdant_hollow"));
        HOST.tick();
        assertAmp(p, MobEffects.WEAKNESS, 0);
        assertAmp(p, MobEffects.MOVEMENT_SLOWDOWN, 0);
        p.serverLevel().setDefaultBiome(TestHost.biome("minecraft", "plains"));
        // At 900 rads in plains the player gets Regeneration and no Wither.
        HOST.command("dalrenix rads set 900");
        HOST.tick();
        assertTrue(p.hasEffect(MobEffects.REGENERATION));
        assertFalse(p.hasEffect(MobEffects.WITHER));
        p.setHealth(10);
        // 50 ticks heal 1.
        HOST.tick(50);
        assertEquals(11, p.getHealth());
        HOST.command("dalrenix mutation remove");
        assertFalse(p.hasEffect(MobEffects.WEAKNESS));
        assertFalse(p.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
    }

    @Test
    void crystallineGrowthIsSlowButShrugsOffFireFallsBlastsAndPoison() {
        ServerPlayer p = give("crystalline_growth");
        assertEquals(0.07, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertAmp(p, MobEffects.DAMAGE_RESISTANCE, 3);
        assertAmp(p, MobEffects.DAMAGE_BOOST, 0);
        assertAmp(p, MobEffects.DIG_SLOWDOWN, 0);
        p.setSprinting(true);
        HOST.tick();
        // One tick cancels sprinting.
        assertFalse(p.isSprinting());
        // Fire, a 30-block fall and a 10-point explosion all return false, and health stays at 20.
        assertFalse(p.hurt(p.damageSources().inFire(), 5));
        assertFalse(p.causeFallDamage(30, 1, p.damageSources().fall()));
        assertFalse(p.hurt(p.damageSources().explosion(null, null), 10));
        assertEquals(20, p.getHealth());
        // After these blocked hits the player carries Slowness IV for 200 ticks.
        assertAmp(p, MobEffects.MOVEMENT_SLOWDOWN, 3);
        assertEquals(200, p.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getDuration());
        assertFalse(p.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0)));
        assertFalse(p.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 0)));
        HOST.command("dalrenix mutation remove");
        // remove takes off the speed modifier stored under this id.
        assertNull(p.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(
                ResourceLocation.fromNamespaceAndPath("dalrenix", "crystalline_growth_speed")));
        assertFalse(p.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        assertFalse(p.hasEffect(MobEffects.DIG_SLOWDOWN));
    }

    @Test
    void voidMetabolismNeverHungersRefusesFoodAndDrawsOutPoison() {
        ServerPlayer p = give("void_metabolism");
        // Regeneration is present from the start.
        assertTrue(p.hasEffect(MobEffects.REGENERATION));
        p.getFoodData().setFoodLevel(3);
        p.getFoodData().setSaturation(0);
        // One tick fills food to 20 and saturation to 5.
        HOST.tick();
        assertEquals(20, p.getFoodData().getFoodLevel());
        assertEquals(5, p.getFoodData().getSaturationLevel());
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.NUKA_COLA.get()));
        // Use of the held NUKA_COLA stack is refused, since the player is not using it afterwards.
        // It still brings Nausea III and leaves 16 health.
        HOST.useItem(InteractionHand.MAIN_HAND);
        assertFalse(p.isUsingItem());
        assertAmp(p, MobEffects.CONFUSION, 2);
        assertEquals(16, p.getHealth());
        HOST.tick(50); // Regeneration I heals once every 50 ticks
        assertEquals(17, p.getHealth());
        p.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0));
        // A 100-tick Poison becomes 300 ticks, three times as long.
        assertEquals(300, p.getEffect(MobEffects.POISON).getDuration());
        HOST.command("dalrenix mutation remove");
        assertFalse(p.hasEffect(MobEffects.REGENERATION));
    }

    @Test
    void theHuskHidesWhenStillAndAmbushes() {
        ServerPlayer p = give("the_husk");
        // Max health and current health are both 16.
        assertEquals(16, p.getMaxHealth());
        assertEquals(16, p.getHealth());
        Zombie z = spawn(new Zombie(p.level()), p, 5);
        z.setTarget(p);
        // 59 still ticks change nothing; the 60th gives Invisibility and the zombie loses its
        // target.
        HOST.tick(59);
        assertFalse(p.hasEffect(MobEffects.INVISIBILITY));
        assertSame(p, z.getTarget());
        HOST.tick();
        assertTrue(p.hasEffect(MobEffects.INVISIBILITY));
        assertNull(z.getTarget());
        p.attack(z);
        // The blow struck from invisibility takes the zombie from 20 to 17.5.
        assertEquals(17.5f, z.getHealth());

        p.setDeltaMovement(0.2, 0, 0);
        // Any motion ends Invisibility and gives Speed III.
        HOST.tick();
        assertFalse(p.hasEffect(MobEffects.INVISIBILITY));
        assertAmp(p, MobEffects.MOVEMENT_SPEED, 2);
        p.attack(z);
        assertEquals(17.5f, z.getHealth());
        p.setDeltaMovement(Vec3.ZERO);
        // Sneaking while standing still hides the player again on the next tick.
        p.setShiftKeyDown(true);
        HOST.tick();
        assertTrue(p.hasEffect(MobEffects.INVISIBILITY));

        toggleAbility();
        // Toggled off, there is no Invisibility, and a blow now does 1 damage (17.5 to 16.5).
        HOST.tick();
        assertFalse(p.hasEffect(MobEffects.INVISIBILITY));
        p.setDeltaMovement(0.2, 0, 0);
        p.attack(z);
        assertEquals(16.5f, z.getHealth());
        HOST.command("dalrenix mutation remove");
        // remove restores max health to 20.
        assertEquals(20, p.getMaxHealth());
    }

    @Test
    void everyTier3MutationResistsRadSicknessAndTiresAtItsOwnRate() {
        // Exhaustion per tick for each of the ten ids, with 0 for those that never tire.
        Map<String, Float> exhaustionPerTick = Map.of("full_ghoulification", 0f, "bone_calcification", 0.012f,
                "neural_decay", 0.010f, "luminescent", 0.006f, "apex_predator", 0.016f, "spore_mother", 0.009f,
                "rad_drinker", 0f, "crystalline_growth", 0.014f, "void_metabolism", 0f, "the_husk", 0.011f);
        // Map.of gives no fixed order, but each id gets its own fresh player, so the order does
        // not matter.
        exhaustionPerTick.forEach((id, rate) -> {
            ServerPlayer p = give(id);
            HOST.tick(100);
            // 100 ticks at the given rate, checked within 1e-3.
            assertEquals(rate * 100, p.getFoodData().getExhaustionLevel(), 1e-3, id);
            // At 850 rads there is no Wither, and rad-sickness resistance is full at 1.
            HOST.command("dalrenix rads set 850");
            HOST.tick();
            assertEquals(1f, RadiationHandler.getRadSicknessResistance(p), id);
            assertFalse(p.hasEffect(MobEffects.WITHER), id);
        });
    }

    @Test
    void aTier3RollSkipsMutationsThatConflictWithHeldOnes() {
        ServerPlayer p = TestHost.freshPlayer();
        // A FULL iron_stomach rules out void_metabolism.
        HOST.command("dalrenix mutation set dalrenix:iron_stomach full");
        assertEquals(Set.of("void_metabolism"), unrolled(p));
        // Adding hollow_bones also rules out bone_calcification.
        HOST.command("dalrenix mutation set dalrenix:hollow_bones");
        assertEquals(Set.of("void_metabolism", "bone_calcification"), unrolled(p));
        // pheromone_leakage takes hollow_bones' tier-1 place, so bone_calcification can be rolled
        // again and apex_predator is ruled out.
        HOST.command("dalrenix mutation set dalrenix:pheromone_leakage");
        assertEquals(Set.of("void_metabolism", "apex_predator"), unrolled(p));
        HOST.command("dalrenix mutation remove");
        // After remove, with gut_rot set, only void_metabolism is ruled out.
        HOST.command("dalrenix mutation set dalrenix:gut_rot");
        assertEquals(Set.of("void_metabolism"), unrolled(p));
    }

    // ── Helpers ──

    private static ServerPlayer give(String path) {
        ServerPlayer p = TestHost.freshPlayer();
        // Asserts the command's whole reply, so a failed grant stops the test here.
        assertEquals(List.of("Tier 3 set to: " + path + " (locked)"), HOST.command("dalrenix mutation set dalrenix:" + path));
        return p;
    }

    private static <T extends LivingEntity> T spawn(T mob, ServerPlayer p, double dx) {
        // Keeps the player's y and z and shifts dx blocks along x; a negative dx puts the mob on
        // the other side.
        mob.setPos(p.getX() + dx, p.getY(), p.getZ());
        p.level().addFreshEntity(mob);
        return mob;
    }

    private static void assertAmp(ServerPlayer p, Holder<MobEffect> effect, int amplifier) {
        // The effect's registry key labels any failure.
        assertTrue(p.hasEffect(effect), String.valueOf(effect.unwrapKey()));
        assertEquals(amplifier, p.getEffect(effect).getAmplifier(), String.valueOf(effect.unwrapKey()));
    }

    /** Presses the toggle key with Ctrl (the tier-3 slot); the client sends it after the next tick. */
    private static void toggleAbility() {
        // Closes any open screen first, so the key press reaches the game's key bindings rather
        // than a screen.
        ClientStart.minecraft().setScreen(null);
        ClientStart.pressKey(GLFW.GLFW_KEY_G, GLFW.GLFW_MOD_CONTROL);
        HOST.tick();
    }

    private static void eat(ServerPlayer p, Item item) {
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        HOST.useItem(InteractionHand.MAIN_HAND);
        // Ticks until the item is used up, for at most 40 ticks.
        for (int i = 0; i < 40 && p.isUsingItem(); i++) HOST.tick();
    }

    /** The tier-3 mutations never drawn in 300 rolls with the player's held set. */
    private static Set<String> unrolled(ServerPlayer p) {
        // The fixed seed 7 makes the 300 rolls the same on every run; a mutation counts as ruled
        // out only if none of them draws it.
        RandomSource random = RandomSource.create(7);
        Set<String> left = new TreeSet<>();
        for (Mutation m : ModMutations.TIER_3) left.add(m.id().getPath());
        for (int i = 0; i < 300; i++) left.remove(BiomeMutationWeights.rollTier3(p, random).getPath());
        return left;
    }
}
