package com.dalrenix.item;

import com.dalrenix.screen.GeneInspectorScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Hand-held gene scanner. Using it on the client opens {@link GeneInspectorScreen}, which reads the
 * synced client stores; the server does nothing.
 */
public class GeneInspectorItem extends Item {
    public GeneInspectorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide()) {
            ClientAccess.openScreen();
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }

    /**
     * Client-only path. The class is loaded only when the client calls it, so a dedicated server
     * never loads Minecraft or Screen.
     */
    private static final class ClientAccess {
        private static void openScreen() {
            Minecraft.getInstance().setScreen(new GeneInspectorScreen());
        }
    }
}
