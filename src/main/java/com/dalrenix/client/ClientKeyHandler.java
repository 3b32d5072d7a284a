package com.dalrenix.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Registers the ability-toggle keybind.
 *
 * Default key: G (GLFW_KEY_G = 71), rebindable.
 * Hold Shift or Ctrl while pressing to access sub-abilities.
 */
@EventBusSubscriber(modid = "dalrenix", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientKeyHandler {

    // Read by ClientKeyTicker; null until key mappings are registered
    public static KeyMapping KEY_TOGGLE_ABILITY;

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // The name and category are translation keys. G is the default key and players can rebind
        // it.
        KEY_TOGGLE_ABILITY = new KeyMapping(
                "key.dalrenix.toggle_ability",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_G,
                "key.categories.dalrenix"
        );
        // Registration fills the static field read by ClientKeyTicker.
        event.register(KEY_TOGGLE_ABILITY);
    }

    private ClientKeyHandler() {}
}
