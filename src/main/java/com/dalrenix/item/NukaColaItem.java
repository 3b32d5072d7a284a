/*
 * Drinks are handled as normal food by the base class first, so nutrition and the shrinking stack
 * come before any rads. Then, on the server only, the RadiationData attachment gets the drink's
 * rads and that player's client receives the new total.
 */
package com.dalrenix.item;

import com.dalrenix.attachment.RadiationData;
import com.dalrenix.network.SyncRadiationPayload;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A contaminated drink. It is drunk as ordinary food (its food properties give the nutrition and
 * saturation), then adds its rads to the drinker.
 */
public class NukaColaItem extends Item {
    /**
     * Rads added per drink, fixed when the item is registered; NukaColaQuantumItem passes its own
     * amount.
     */
    private final float rads;

    public NukaColaItem(Properties properties, float rads) {
        super(properties);
        this.rads = rads;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // The base call applies the food and shrinks the stack; its returned stack is kept and
        // handed back after the rads are added.
        ItemStack result = super.finishUsingItem(stack, level, entity);
        if (!level.isClientSide() && entity instanceof ServerPlayer player) {
            // The attachment is read, changed and set back, the same pattern the radiation
            // medicine items follow.
            RadiationData data = player.getData(ModAttachments.RADIATION);
            data.addRads(rads);
            player.setData(ModAttachments.RADIATION, data);
            // The payload carries the total rads and whether Rad-X is running; for example, a
            // Rad-X timer of 0 sends false.
            PacketDistributor.sendToPlayer(player, new SyncRadiationPayload(data.getRads(), data.getRadXTicks() > 0));
        }
        return result;
    }
}
