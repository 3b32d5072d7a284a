package com.dalrenix.client;

import com.dalrenix.network.ClientRadiationStore;
import com.dalrenix.radiation.RadiationConstants;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Draws a thin radiation bar above the vanilla hotbar.
 * Fixed threshold levels are drawn as tick marks on the bar.
 */
public final class RadBarOverlay {

    private static final int BAR_WIDTH  = 81;
    private static final int BAR_HEIGHT = 4;

    // Threshold marks shown on the bar, in rads out of 1000
    private static final int[] THRESHOLDS = { 400, 650, 750, 950 };

    /**
     * Draws nothing while the GUI is hidden, before a player exists, or for a spectator.
     */
    public static void render(GuiGraphics graphics, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui) return;
        if (mc.player == null) return;
        if (mc.player.isSpectator()) return;

        float rads = ClientRadiationStore.getRads();

        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();

        // The bar's left edge sits 10 px right of screen centre and its top 45 px above the bottom
        // edge.
        int barX = (sw / 2) + 10; // right of centre
        int barY = sh - 45;

        // If underwater, the air bar is shown — shift our bar up by 10px
        if (mc.player.getAirSupply() < mc.player.getMaxAirSupply()) {
            barY -= 10;
        }

        // Background
        graphics.fill(barX - 1, barY - 1, barX + BAR_WIDTH + 1, barY + BAR_HEIGHT + 1, 0x88_000000);

        // Fill bar — colour depends on the current rad level
        int fillWidth = (int)(BAR_WIDTH * (rads / RadiationConstants.MAX_RADS));
        // The fill width truncates toward zero. For example, 500 rads gives (int)(81 * 0.5) = 40
        // px. Anything under about 12.3 rads gives 0, so no fill is drawn.
        if (fillWidth > 0) {
            int color = barColor(rads);
            graphics.fill(barX, barY, barX + fillWidth, barY + BAR_HEIGHT, color);
        }

        // Threshold tick marks
        for (int t : THRESHOLDS) {
            // For example, 400 gives barX + 32 and 950 gives barX + 76.
            int tx = barX + (int)(BAR_WIDTH * (t / RadiationConstants.MAX_RADS));
            graphics.fill(tx, barY - 1, tx + 1, barY + BAR_HEIGHT + 1, 0xFFFFFFFF);
        }
    }

    /**
     * The colour bands are below 400, below 650, below 800, then everything else.
     */
    private static int barColor(float rads) {
        if (rads < 400f)  return 0xFF22AA22; // green
        if (rads < 650f)  return 0xFFBBAA00; // yellow
        if (rads < 800f)  return 0xFFDD6600; // orange
        return 0xFFDD2222; // red
    }

    private RadBarOverlay() {}
}
