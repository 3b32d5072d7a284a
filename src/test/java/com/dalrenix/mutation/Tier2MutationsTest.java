/*
 * Drives each tier-2 mutation first at HALF scale, then at FULL after TierTestKit.set raises it,
 * checking that the later stage adds or strengthens each effect. Tests share one host, and an
 * ability key pressed through ClientStart reaches the server only after a tick. Rad-gain
 * multipliers are measured against one tick in scorched badlands. Other checks read chat messages,
 * effects, attributes, health and food off the player.
 */
package com.dalrenix.mutation;

import static com.dalrenix.mutation.TierTestKit.eat;
import static com.dalrenix.mutation.TierTestKit.give;
import static com.dalrenix.mutation.TierTestKit.set;
import static com.dalrenix.mutation.TierTestKit.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrenix.TestHost;
import com.dalrenix.TestHost.Brute;
import com.dalrenix.radiation.RadiationHandler;
import com.dalrenix.registry.ModAttachments;
import com.dalrenix.registry.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;
import standin.client.ClientStart;

/** Each tier-2 mutation, given through the debug command at HALF and then FULL, does what its class says. */
class Tier2MutationsTest {
    private final Host host = TestHost.host();

    /** Rads gained in one tick in scorched badlands (0.35 a tick before mutations). */
    private float radsGainedInBadlands(ServerPlayer p) {
        // Changes the level's default biome for the rest of the test, so any later ticks also gain
        // badlands rads.
        p.level().setDefaultBiome(TestHost.biome("dalrenix", "scorched_badlands"));
        float before = p.getData(ModAttachments.RADIATION).getRads();
        host.tick();
        // Against the 0.35 base, a 1.25× multiplier gives 0.4375, compared within 1e-5.
        return p.getData(ModAttachments.RADIATION).getRads() - before;
    }

    /** Presses the ability key (G, slot 0) as the player and lets the client send it. */
    private void pressToggle() {
        // With no modifier the key selects slot 0, the tier-2 ability; Tier3MutationsTest adds
        // Ctrl for its own slot.
        ClientStart.pressKey(GLFW.GLFW_KEY_G, 0);
        host.tick();
    }

    /**
     * Returns the newest chat message as plain text; it throws IndexOutOfBoundsException if the
     * player has no messages.
     */
    private static String lastMessage(ServerPlayer p) { return p.messages.get(p.messages.size() - 1).text().getString(); }

    @Test
    void ghoulishSkinHidesFromUndeadAndFullSendsThemAtTheLastVictim() {
        ServerPlayer p = give("ghoulish_skin", "half");
        assertEquals(0, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        Zombie zombie = spawn(EntityType.ZOMBIE, p, 2);
        zombie.setTarget(p);
        // The mutation clears the target at once, while the player has not attacked the zombie.
        assertNull(zombie.getTarget());
        // Once the player hits the zombie, it can target them again.
        p.attack(zombie);
        zombie.setTarget(p);
        assertSame(p, zombie.getTarget());
        assertEquals(0.35f * 1.25f, radsGainedInBadlands(p), 1e-5);

        set("ghoulish_skin", "full");
        assertEquals(1, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        Brute victim = spawn(Brute.TYPE, p, 3);
        Zombie idle = spawn(EntityType.ZOMBIE, p, -3);
        // The brute becomes the player's last victim.
        p.attack(victim);
        // The ability starts on, so the first press turns it off and the server replies with this
        // message.
        pressToggle();
        assertEquals("Ghoulish Skin: ability off", lastMessage(p));
        // With the ability off, 20 ticks pass and the idle zombie takes no target.
        host.tick(20);
        assertNull(idle.getTarget());
        pressToggle();
        host.tick(20);
        // After the second press, the idle zombie on the far side is sent at the brute the player
        // hit.
        assertSame(victim, idle.getTarget());
        assertEquals(0.35f * 1.5f, radsGainedInBadlands(p), 1e-5);
    }

    @Test
    void adrenalineSurgeBuffsAtLowHealthAndTaxesHealingAndFoodAbove() {
        ServerPlayer p = give("adrenaline_surge", "half");
        // At 12 health the player gets Speed II and Strength I.
        p.setHealth(12);
        host.tick();
        assertEquals(1, p.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertEquals(0, p.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier());
        p.setHealth(14);
        // At 14 health the 4 points healed are cut by 30%: 14 + 2.8 = 16.8.
        p.heal(4);
        assertEquals(16.8f, p.getHealth(), 1e-5);
        p.getFoodData().setFoodLevel(10);
        eat(p, Items.APPLE); // saturation 5 + 2.4, less 1
        assertEquals(6.4f, p.getFoodData().getSaturationLevel(), 1e-5);

        set("adrenaline_surge", "full");
        p.setHealth(14);
        p.heal(2);
        assertEquals(16, p.getHealth(), 1e-5); // at or below 8 hearts: no cut
        p.setHealth(10);
        Zombie zombie = spawn(EntityType.ZOMBIE, p, 1);
        // At FULL, a hit taken at 10 health gives Resistance III.
        zombie.doHurtTarget(p);
        assertEquals(2, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
    }

    @Test
    void ironStomachDigestsRottenFleshAndTakesHalfTheSaturation() {
        ServerPlayer p = give("iron_stomach", "half");
        // One tick adds 0.006 exhaustion.
        host.tick();
        assertEquals(0.006f, p.getFoodData().getExhaustionLevel(), 1e-6);
        p.getFoodData().setFoodLevel(10);
        // This 600-tick Poison is gone once the rotten flesh is eaten, and the flesh's Hunger
        // never lands.
        p.addEffect(new MobEffectInstance(MobEffects.POISON, 600, 0));
        eat(p, Items.ROTTEN_FLESH); // saturation 5 + 0.8, less 0.8 / 2
        assertFalse(p.hasEffect(MobEffects.POISON));
        assertFalse(p.hasEffect(MobEffects.HUNGER));
        assertEquals(5.4f, p.getFoodData().getSaturationLevel(), 1e-5);
        // Spider eye still poisons at HALF; at FULL the same food does not.
        eat(p, Items.SPIDER_EYE);
        assertTrue(p.hasEffect(MobEffects.POISON));

        set("iron_stomach", "full");
        eat(p, Items.SPIDER_EYE);
        assertFalse(p.hasEffect(MobEffects.POISON));
    }

    @Test
    void volatileCoreReflectsPoisonAndHandsRadsToBystandersOnDeath() {
        ServerPlayer p = give("volatile_core", "half");
        Brute brute = spawn(Brute.TYPE, p, 2);
        Zombie distant = spawn(EntityType.ZOMBIE, p, 12);
        host.tick();
        // The zombie at 12 blocks has follow range 39, which is 4 over the base 35.
        assertEquals(39, distant.getAttributeValue(Attributes.FOLLOW_RANGE));
        p.hurt(p.damageSources().explosion(null, null), 10);
        // A 10-point explosion leaves 7 of 20 health, so the player took 13, or 1.3 times the
        // damage.
        assertEquals(7, p.getHealth(), 1e-5);
        brute.doHurtTarget(p);
        assertEquals(0, brute.getEffect(MobEffects.POISON).getAmplifier());
        assertFalse(brute.hasEffect(MobEffects.WEAKNESS));
        // No rad-sickness resistance at HALF; FULL gives 40%.
        assertEquals(0f, RadiationHandler.getRadSicknessResistance(p));

        set("volatile_core", "full");
        brute.doHurtTarget(p);
        assertEquals(1, brute.getEffect(MobEffects.POISON).getAmplifier());
        assertTrue(brute.hasEffect(MobEffects.WEAKNESS));
        assertEquals(0.4f, RadiationHandler.getRadSicknessResistance(p), 1e-6);
        // A second player 1 block away stands within reach of the death payout.
        ServerPlayer bystander = new ServerPlayer(host.server(), p.serverLevel(), "Bystander", UUID.randomUUID());
        bystander.setPos(p.getX() + 1, p.getY(), p.getZ());
        p.level().addFreshEntity(bystander);
        // 100 generic damage kills the player.
        p.hurt(p.damageSources().generic(), 100);
        // The bystander is removed from the level before the checks; its attachment data is still
        // read from the object.
        bystander.discard();
        assertEquals(30f, bystander.getData(ModAttachments.RADIATION).getRads());
        // The dying player's own rads end at zero, while the bystander now holds 30.
        assertEquals(0f, p.getData(ModAttachments.RADIATION).getRads());
    }

    @Test
    void calciteVeinsResistsFireAndFallsAndShedsLeggings() {
        ServerPlayer p = give("calcite_veins", "half");
        // The tick takes off the leggings put on here, and they end up in the inventory.
        p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.HAZMAT_LEGGINGS.get()));
        host.tick();
        assertEquals(1, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        // One tick adds 0.008 exhaustion.
        assertEquals(0.008f, p.getFoodData().getExhaustionLevel(), 1e-6);
        assertTrue(p.getItemBySlot(EquipmentSlot.LEGS).isEmpty());
        assertTrue(p.getInventory().items.stream().anyMatch(s -> s.is(ModItems.HAZMAT_LEGGINGS.get())));
        p.setRemainingFireTicks(100);
        // hurt returns false: the fire damage is ignored entirely, and the burning stops as well.
        assertFalse(p.hurt(p.damageSources().inFire(), 5));
        assertFalse(p.isOnFire());
        p.causeFallDamage(10, 1, p.damageSources().fall());
        assertEquals(16, p.getHealth()); // (10 - 3) halved, rounded up

        set("calcite_veins", "full");
        host.tick();
        assertEquals(2, p.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        p.causeFallDamage(10, 1, p.damageSources().fall());
        // Health is still 16 after a second 10-block fall, so at FULL no fall damage gets through.
        assertEquals(16, p.getHealth());
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY); // the leggings went to the first free slot
        Zombie zombie = spawn(EntityType.ZOMBIE, p, 1);
        p.attack(zombie);
        assertEquals(17, zombie.getHealth()); // fist 1 + 2
    }

    @Test
    void mutagenicWeepingWeepsPoisonCloudsAndSlowsHealing() {
        ServerPlayer p = give("mutagenic_weeping", "half");
        p.setHealth(10);
        p.heal(10);
        // Healing 10 from 10 keeps only 7 of it, 30% less.
        assertEquals(17, p.getHealth(), 1e-5);
        assertEquals(0.3f, RadiationHandler.getRadSicknessResistance(p), 1e-6);
        Zombie zombie = spawn(EntityType.ZOMBIE, p, 1);
        zombie.doHurtTarget(p);
        // Counts only clouds whose box meets the player's box; one hit makes exactly one cloud, of
        // radius 2 with its effect at level 0.
        List<AreaEffectCloud> clouds = p.level().getEntitiesOfClass(AreaEffectCloud.class, p.getBoundingBox());
        assertEquals(1, clouds.size());
        assertEquals(2f, clouds.get(0).getRadius());
        assertEquals(0, clouds.get(0).getEffects().get(0).getAmplifier());
        // With the ability off, another hit adds no cloud, so the list stays the same.
        pressToggle();
        zombie.doHurtTarget(p);
        assertEquals(clouds, p.level().getEntitiesOfClass(AreaEffectCloud.class, p.getBoundingBox()));

        set("mutagenic_weeping", "full"); // switches the ability back on
        host.tick(20);
        // Filtering by radius 3 skips the earlier radius-2 cloud if it is still there.
        List<AreaEffectCloud> full = p.level().getEntitiesOfClass(AreaEffectCloud.class, p.getBoundingBox()).stream()
                .filter(c -> c.getRadius() == 3f).toList();
        assertEquals(1, full.size());
        assertFalse(p.hasEffect(MobEffects.POISON)); // standing in it: the weeper is immune (RadiationEvents)
        assertEquals(List.of("minecraft:poison x 2, Duration: 80", "minecraft:wither x 1, Duration: 80"),
                full.get(0).getEffects().stream().map(Object::toString).toList());
    }

    @Test
    void sporeMantleBurstsOnItsTimerAndFullDropsToxicMushrooms() {
        ServerPlayer p = give("spore_mantle", "half");
        assertEquals(0.3f, RadiationHandler.getRadSicknessResistance(p), 1e-6);
        Zombie near = spawn(EntityType.ZOMBIE, p, 3);
        Brute edge = spawn(Brute.TYPE, p, 4.8); // beyond the HALF radius of 4, within FULL's 5
        // 499 ticks in, there is no burst yet, and exhaustion at 0.005 a tick comes to about
        // 2.495.
        host.tick(499);
        assertFalse(near.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(499 * 0.005f, p.getFoodData().getExhaustionLevel(), 1e-3);
        // Tick 500 bursts: the zombie at 3 blocks gets Slowness I, while the brute at 4.8 gets
        // nothing.
        host.tick();
        assertEquals(0, near.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertFalse(edge.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertFalse(p.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)); // the wearer is immune (RadiationEvents)
        pressToggle();
        // pressToggle already ticked once, so 1 + 499 brings the count to 500 ticks after the
        // first burst.
        host.tick(499); // the next burst's tick, with the ability off
        assertFalse(near.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));

        set("spore_mantle", "full");
        // Within 360 FULL ticks, a burst has reached the brute at 4.8 blocks with Slowness II and
        // Poison.
        host.tick(360);
        assertEquals(1, edge.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertTrue(edge.hasEffect(MobEffects.POISON));
        ItemEntity mushroom = null;
        // The chance of no drop in 40 kills is 0.75^40, about 1 in 100,000.
        for (int kills = 0; kills < 40 && mushroom == null; kills++) { // 25% a death within 5 blocks
            Brute dying = spawn(Brute.TYPE, p, 2);
            // 100 generic damage kills the brute 2 blocks away, inside FULL's radius.
            dying.hurt(p.damageSources().generic(), 100);
            // Searches only the dying brute's box, so the drop has to appear where it died.
            mushroom = p.level().getEntitiesOfClass(ItemEntity.class, dying.getBoundingBox()).stream()
                    .filter(e -> e.getItem().is(ModItems.TOXIC_MUSHROOM.get())).findFirst().orElse(null);
        }
        // The drop sits at the brute's spawn x, 2 blocks from the player.
        assertEquals(p.getX() + 2, mushroom.getX());
    }

    @Test
    void irradiatedMuscleHastesSlowsInArmourAndRaisesRadGain() {
        ServerPlayer p = give("irradiated_muscle", "half");
        host.tick();
        assertEquals(0, p.getEffect(MobEffects.DIG_SPEED).getAmplifier());
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.SCRAPPY_CHESTPLATE.get()));
        host.tick();
        // The scrappy chestplate lowers movement speed from 0.1 to 0.095, 5% less; taking it off
        // restores 0.1 on the next tick.
        assertEquals(0.095, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        p.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        host.tick();
        assertEquals(0.1, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        // Rad gain rises to 1.2 times the badlands baseline.
        assertEquals(0.35f * 1.2f, radsGainedInBadlands(p), 1e-5);
        Zombie zombie = spawn(EntityType.ZOMBIE, p, 1);
        p.attack(zombie);
        assertEquals(19, zombie.getHealth()); // no bonus at HALF

        set("irradiated_muscle", "full");
        host.tick();
        // Haste II at FULL.
        assertEquals(1, p.getEffect(MobEffects.DIG_SPEED).getAmplifier());
        p.attack(zombie);
        assertEquals(16, zombie.getHealth()); // fist 1 + 2
    }

    @Test
    void sensoryOverloadWarnsOfMonstersAndFullMakesThemGlow() {
        ServerPlayer p = give("sensory_overload", "half");
        String alert = "Your senses prickle: something hostile is near.";
        // The zombie at 8 blocks triggers the warning, but 40 ticks produce only one message
        // because of the cooldown.
        Zombie near = spawn(EntityType.ZOMBIE, p, 8);
        Zombie far = spawn(EntityType.ZOMBIE, p, 14);
        host.tick(40);
        assertEquals(1, p.messages.stream().filter(m -> m.text().getString().equals(alert)).count()); // then 20 s cooldown
        assertFalse(near.hasEffect(MobEffects.GLOWING));
        // 8 explosion damage leaves 10 health, so 10 was taken (1.25×), and the blast brings 120
        // ticks of Nausea.
        p.hurt(p.damageSources().explosion(null, null), 8);
        assertEquals(10, p.getHealth(), 1e-5);
        assertEquals(120, p.getEffect(MobEffects.CONFUSION).getDuration());

        set("sensory_overload", "full");
        host.tick();
        // At FULL the zombie at 8 blocks glows and the one at 14 does not.
        assertTrue(near.hasEffect(MobEffects.GLOWING));
        assertFalse(far.hasEffect(MobEffects.GLOWING));
    }

    @Test
    void feralEdgeBitesHarderUnarmedAndWeakensArmedHits() {
        ServerPlayer p = give("feral_edge", "half");
        Brute brute = spawn(Brute.TYPE, p, 1);
        p.attack(brute);
        assertEquals(16, brute.getHealth()); // fist 1 + 3
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FLINT_AND_STEEL));
        p.attack(brute);
        // A blow with an item in hand does only 1 damage and gives the player Weakness for 160
        // ticks.
        assertEquals(15, brute.getHealth());
        assertEquals(160, p.getEffect(MobEffects.WEAKNESS).getDuration());
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // The brute, now at 3 health, dies to a fist blow, and the kill gives Speed for 40 ticks.
        p.attack(spawn(Brute.TYPE, p, 1)); // no Wither at HALF
        brute.setHealth(3);
        p.attack(brute);
        assertEquals(40, p.getEffect(MobEffects.MOVEMENT_SPEED).getDuration());

        set("feral_edge", "full");
        Brute weak = spawn(Brute.TYPE, p, 1);
        weak.setHealth(9);
        p.attack(weak);
        assertEquals(4, weak.getHealth()); // fist 1 + 4
        // At FULL the weakened target gets Wither II.
        assertEquals(1, weak.getEffect(MobEffects.WITHER).getAmplifier());
        // The second blow kills it (4 health against 5 damage), giving Speed II for 80 ticks.
        p.attack(weak);
        assertEquals(1, p.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertEquals(80, p.getEffect(MobEffects.MOVEMENT_SPEED).getDuration());
    }
}
