package com.dalrenix.item;

import com.dalrenix.attachment.RadiationData;
import com.dalrenix.network.SyncRadiationPayload;
import com.dalrenix.registry.ModAttachments;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A medicine that starts one of the radiation timers in {@link RadiationData} when used; one is
 * used up. RadiationHandler counts the timers down and applies their effect.
 */
abstract class RadiationTimerItem extends Item {
    RadiationTimerItem(Properties properties) {
        super(properties);
    }

    /** Sets this medicine's timer. */
    protected abstract void startTimer(RadiationData data);

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The timers live on the server; the client learns the Rad-X state through the sync payload.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            RadiationData data = serverPlayer.getData(ModAttachments.RADIATION);
            startTimer(data);
            serverPlayer.setData(ModAttachments.RADIATION, data);
            PacketDistributor.sendToPlayer(serverPlayer,
                    new SyncRadiationPayload(data.getRads(), data.getRadXTicks() > 0));
        }
        stack.consume(1, player);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
