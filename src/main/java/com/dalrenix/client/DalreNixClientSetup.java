/*
 * Client-only mod-bus setup: during client setup it registers a factory that opens
 * AshenConfigScreen from the mod list, with that list as the parent, and at layer registration it
 * adds the rad bar drawn by RadBarOverlay.render.
 */
package com.dalrenix.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@EventBusSubscriber(modid = "dalrenix", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class DalreNixClientSetup {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the registration to the main thread after the parallel setup phase.
        event.enqueueWork(() -> {
            IConfigScreenFactory factory = new IConfigScreenFactory() {
                @Override
                public Screen createScreen(ModContainer container, Screen modListScreen) {
                    return new AshenConfigScreen(modListScreen);
                }
            };
            // If no mod container with the id dalrenix is found, no config screen is registered.
            ModList.get().getModContainerById("dalrenix")
                    .ifPresent(container -> container.registerExtensionPoint(IConfigScreenFactory.class, factory));
        });
    }

    /**
     * Draws the rad bar over the HUD, above the vanilla layers.
     */
    @SubscribeEvent
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("dalrenix", "rad_bar"), RadBarOverlay::render);
    }
}
