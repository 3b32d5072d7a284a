package com.dalrenix.client;

import com.dalrenix.network.ToggleAbilityPayload;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Polls the ability-toggle keybind each client tick and sends
 * {@link ToggleAbilityPayload} to the server when pressed.
 *
 * Modifier → slot mapping:
 *   No modifier  → slot 0
 *   Shift held   → slot 1
 *   Ctrl held    → slot 2  (takes precedence over Shift)
 */
@EventBusSubscriber(modid = "dalrenix", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ClientKeyTicker {

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Pre event) {
        // Ticks can arrive before key mappings are registered.
        if (ClientKeyHandler.KEY_TOGGLE_ABILITY == null) return;

        // Each queued press is drained and sent separately, so several presses within one tick
        // send several packets.
        while (ClientKeyHandler.KEY_TOGGLE_ABILITY.consumeClick()) {
            int slot;
            // Ctrl is checked first, so Ctrl+Shift selects slot 2.
            if (Screen.hasControlDown()) {
                slot = 2;
            } else if (Screen.hasShiftDown()) {
                slot = 1;
            } else {
                slot = 0;
            }
            // Only the slot number is sent. The server decides what that slot toggles.
            PacketDistributor.sendToServer(new ToggleAbilityPayload(slot));
        }
    }

    private ClientKeyTicker() {}
}
