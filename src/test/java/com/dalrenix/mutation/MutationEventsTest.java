/*
 * Attaches Probe.state to a fresh player, places a zombie two blocks away, then performs one
 * action after another: eating an apple, hurting, healing, falling, knockback, being targeted,
 * attacking, gaining an effect, the zombie's death and the player's death. Probe's mutations write
 * each hook they receive to Probe.LOG, and the test expects every hook once per tier in t1, t2, t3
 * order.
 */
package com.dalrenix.mutation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalrenix.TestHost;
import com.dalrenix.registry.ModAttachments;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** MutationEvents hands every event it listens to to the player's active mutations. */
class MutationEventsTest {

    @Test
    void eachEventReachesTheActiveMutationsInTierOrder() {
        ServerPlayer p = TestHost.freshPlayer();
        p.setData(ModAttachments.MUTATIONS, Probe.state());
        Zombie zombie = new Zombie(p.level());
        zombie.setPos(p.getX() + 2, p.getY(), p.getZ());
        p.level().addFreshEntity(zombie);
        Probe.LOG.clear();

        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.APPLE));
        p.startUsingItem(InteractionHand.MAIN_HAND);
        // 32 ticks let the apple finish, giving both start and finish.
        TestHost.host().tick(32);
        p.hurt(p.damageSources().generic(), 1);
        p.heal(1);
        p.causeFallDamage(6, 1, p.damageSources().fall());
        p.knockback(0.5, 1, 0);
        zombie.setTarget(p);
        p.attack(zombie);
        p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 20, 0));
        // Killing the zombie next to the player yields nearbyDeath.
        zombie.hurt(zombie.damageSources().generic(), 100);
        // Lethal damage still logs incoming and received before death.
        p.hurt(p.damageSources().generic(), 100);

        List<String> expected = Stream.of("start", "finish", "incoming", "received", "heal", "fall", "incoming",
                        "received", "knockback", "targeted", "attack", "dealing", "dealt", "effect", "nearbyDeath",
                        "incoming", "received", "death")
                .flatMap(hook -> Stream.of("t1 " + hook, "t2 " + hook, "t3 " + hook)).toList();
        // Tick entries are dropped because the 32 ticks above log many of them.
        assertEquals(expected, Probe.LOG.stream().filter(e -> !e.contains(" tick ")).toList());
    }
}
