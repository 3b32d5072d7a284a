// Stand-in for the game.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

/** The HUD, drawn as a stack of layers. */
public class LayeredDraw {
    /** One HUD layer, drawn every frame. */
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker deltaTracker);
    }
}
