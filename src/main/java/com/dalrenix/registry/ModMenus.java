/*
 * Registers the chem station's menu type under dalrenix:chem_station in the menu registry,
 * attached to the mod bus by register.
 */
package com.dalrenix.registry;

import com.dalrenix.menu.ChemStationMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "dalrenix");

    /**
     * The client builds its copy from the sync id and player inventory alone and ignores the extra
     * packet buffer, so the client menu receives no extra data from the server when it opens.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ChemStationMenu>> CHEM_STATION =
            MENUS.register("chem_station",
                    () -> IMenuTypeExtension.create(
                            (syncId, inv, buf) -> new ChemStationMenu(syncId, inv)
                    )
            );

    public static void register(IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }
}
