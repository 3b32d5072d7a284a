/*
 * Draws the Chem Station container screen. The base render paints the background through renderBg,
 * then the slots and items, and the hovered slot's tooltip is drawn last.
 */
package com.dalrenix.screen;

import com.dalrenix.menu.ChemStationMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Chem Station screen. Its background texture also serves JEI, which shows the top-left
 * 160×50 of it with the slots in the same places.
 */
public class ChemStationScreen extends AbstractContainerScreen<ChemStationMenu> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "textures/gui/chem_station_gui.png");

    public ChemStationScreen(ChemStationMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Copies an imageWidth×imageHeight region from the texture's 0,0 corner to the screen's
        // top-left. The last two arguments tell blit that the sheet is 256×256, so UVs scale
        // against that size.
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // This must run after super.render so the tooltip paints over the slots and items rather
        // than under them.
        renderTooltip(graphics, mouseX, mouseY);
    }
}
