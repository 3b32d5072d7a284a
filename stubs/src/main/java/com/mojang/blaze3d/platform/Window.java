// Stand-in for the game.
package com.mojang.blaze3d.platform;

/**
 * The game window: its size in pixels, the GUI scale, and the modifier keys held (GLFW bits,
 * shift = 1, control = 2) as the host last reported them.
 */
public class Window {
    private int width;
    private int height;
    private double guiScale;
    private int modifiers;

    public Window(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /** The window width in GUI pixels, rounded up: 854 at scale 2 gives 427. */
    public int getGuiScaledWidth() { return (int) Math.ceil(width / guiScale); }

    public int getGuiScaledHeight() { return (int) Math.ceil(height / guiScale); }

    public int getModifiers() { return modifiers; }

    public void setModifiers(int modifiers) { this.modifiers = modifiers; }
}
