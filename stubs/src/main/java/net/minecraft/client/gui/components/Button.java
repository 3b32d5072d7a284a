// Stand-in for the game.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A button that runs its action when clicked. */
public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void onPress() { onPress.onPress(this); }

    /**
     * Only a mouse click reaches onPress here, while the game's buttons also fire on Enter or
     * Space when focused.
     */
    @Override
    public void onClick(double mouseX, double mouseY) { onPress(); }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn as flat fills, where the game draws the button's sprite.
        renderBox(graphics, !active ? 0xFF303030 : isMouseOver(mouseX, mouseY) ? 0xFF7080B0 : 0xFF6F6F6F);
        renderMessage(graphics);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    /** Builds a button; bounds default to 150 × 20 at 0, 0. */
    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() { return new Button(x, y, width, height, message, onPress); }
    }
}
