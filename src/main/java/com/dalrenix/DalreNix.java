/*
 * Entry point the mod loader builds with the mod event bus and container. The constructor passes
 * that bus to each registry holder so their deferred entries get registered, then registers a
 * common TOML config file. A nested subscriber that runs only on the client links the ChemStation
 * menu type to its screen factory when the client's menu-screen registration event fires.
 */
package com.dalrenix;

import com.dalrenix.config.ModConfigSpec;
import com.dalrenix.loot.ModGlobalLootModifiers;
import com.dalrenix.registry.ModArmorMaterials;
import com.dalrenix.registry.ModAttachments;
import com.dalrenix.registry.ModBlockEntities;
import com.dalrenix.registry.ModBlocks;
import com.dalrenix.registry.ModCreativeTabs;
import com.dalrenix.registry.ModFluidTypes;
import com.dalrenix.registry.ModFluids;
import com.dalrenix.registry.ModItems;
import com.dalrenix.registry.ModMenus;
import com.dalrenix.registry.ModMobEffects;
import com.dalrenix.registry.ModRecipes;
import com.dalrenix.registry.ModTreeDecorators;
import com.dalrenix.screen.ChemStationScreen;
import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import org.slf4j.Logger;

@Mod(DalreNix.MODID)
public class DalreNix {

    public static final String MODID = "dalrenix";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * NeoForge calls this constructor and supplies the mod event bus and container; the bus must
     * be handed to each DeferredRegister before registration events fire.
     */
    public DalreNix(IEventBus modEventBus, ModContainer modContainer) {

        // DeferredRegisters
        ModArmorMaterials.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModFluidTypes.register(modEventBus);
        ModFluids.register(modEventBus);
        ModItems.register(modEventBus);
        ModMobEffects.register(modEventBus);
        ModAttachments.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenus.register(modEventBus);
        ModRecipes.register(modEventBus);
        ModTreeDecorators.register(modEventBus);
        ModGlobalLootModifiers.register(modEventBus);

        // Config
        modContainer.registerConfig(ModConfig.Type.COMMON, ModConfigSpec.SPEC, "dalrenix-common.toml");

    } // ← end constructor

    // ── Client-only event handlers ─────────────────────────────
    @EventBusSubscriber(modid = DalreNix.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ClientSetup {

        /**
         * Subscribed on the mod bus for Dist.CLIENT only, so screen classes are never loaded on a
         * dedicated server.
         */
        @SubscribeEvent
        public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
            // CHEM_STATION.get() resolves a deferred holder, which is only valid once registration
            // has run; the lambda builds a new ChemStationScreen each time the client opens that
            // menu.
            event.register(
                    ModMenus.CHEM_STATION.get(),
                    (menu, inventory, title) -> new ChemStationScreen(menu, inventory, title)
            );
        }
    }
}
