package com.dalrenix.mutation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrenix.TestHost;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import standin.Host;

/** What the tier-1 and tier-2 mutation tests share: giving a mutation, placing mobs, eating. */
final class TierTestKit {

    /** A fresh player given the mutation through the debug command ({@code scale} "" for tier 1). */
    static ServerPlayer give(String id, String scale) {
        ServerPlayer player = TestHost.freshPlayer();
        set(id, scale);
        return player;
    }

    static void set(String id, String scale) {
        String reply = String.join("\n", TestHost.host().command(("dalrenix mutation set dalrenix:" + id + " " + scale).trim()));
        assertTrue(reply.contains(id), reply);
    }

    /** Adds a mob to the player's level, dx blocks east of the player. */
    static <T extends Mob> T spawn(EntityType<T> type, ServerPlayer near, double dx) {
        T mob = type.create(near.level());
        mob.setPos(near.getX() + dx, near.getY(), near.getZ());
        near.level().addFreshEntity(mob);
        return mob;
    }

    /** Eats one of the item as the player: right-click, then ticks until it is eaten. */
    static void eat(ServerPlayer player, Item food) {
        Host host = TestHost.host();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(food));
        host.useItem(InteractionHand.MAIN_HAND);
        assertTrue(player.isUsingItem());
        while (player.isUsingItem()) host.tick();
    }

    private TierTestKit() {}
}
