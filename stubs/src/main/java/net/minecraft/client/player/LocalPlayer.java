// Stand-in for the game.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/**
 * The client's copy of the player, joined to its player on the integrated server: it takes the
 * state the server syncs (syncFromServer), and its menu clicks and closing go to the server's menu.
 */
public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;
    private GameType gameMode = GameType.SURVIVAL;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getName().getString());
        this.serverPlayer = serverPlayer;
        setUUID(serverPlayer.getUUID());
        syncFromServer();
    }

    /** The player on the integrated server this client is joined to (the stand-in's connection). */
    public ServerPlayer serverPlayer() { return serverPlayer; }

    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    @Override
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    /** Copies what the server syncs: position, health, air, food, game mode, inventory and the open menu's slots. */
    public void syncFromServer() {
        ServerPlayer sp = serverPlayer;
        setPos(sp.getX(), sp.getY(), sp.getZ());
        setYRot(sp.getYRot());
        setXRot(sp.getXRot());
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(sp.getMaxHealth());
        setHealth(sp.getHealth());
        setAirSupply(sp.getAirSupply());
        getFoodData().setFoodLevel(sp.getFoodData().getFoodLevel());
        getFoodData().setSaturation(sp.getFoodData().getSaturationLevel());
        gameMode = sp.gameMode();
        Inventory inventory = getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = sp.getInventory().getItem(i);
            if (!ItemStack.matches(inventory.getItem(i), stack)) inventory.setItem(i, stack.copy());
        }
        inventory.selected = sp.getInventory().selected;
        AbstractContainerMenu menu = sp.containerMenu;
        if (containerMenu != null && menu != null && menu.containerId == containerMenu.containerId) {
            for (int i = 0; i < Math.min(menu.slots.size(), containerMenu.slots.size()); i++) {
                ItemStack stack = menu.slots.get(i).getItem();
                if (!ItemStack.matches(containerMenu.slots.get(i).getItem(), stack)) containerMenu.slots.get(i).set(stack.copy());
            }
            containerMenu.setCarried(menu.getCarried().copy());
        }
    }

    /** A click on a slot of the open menu: the server's menu handles it and the result is synced back. */
    public void clickContainer(int containerId, int slotId, int button, ClickType clickType) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu == null || menu.containerId != containerId || !menu.stillValid(serverPlayer)) return;
        menu.clicked(slotId, button, clickType, serverPlayer);
        menu.broadcastChanges();
        syncFromServer();
    }

    /** Closes the menu here and on the server. */
    @Override
    public void closeContainer() {
        if (serverPlayer.containerMenu != null) serverPlayer.closeContainer();
        super.closeContainer();
    }
}
