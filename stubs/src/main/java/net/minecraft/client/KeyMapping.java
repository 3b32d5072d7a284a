// Stand-in for the game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

/** A named key binding. Each press the host reports adds a click that consumeClick takes back. */
public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    public String getName() { return name; }

    public String getCategory() { return category; }

    /** True when the pressed key is this binding's key (a GLFW key code, or the scan code). */
    public boolean matches(int keyCode, int scanCode) {
        if (type == InputConstants.Type.SCANCODE) return scanCode == key;
        return type == InputConstants.Type.KEYSYM && keyCode != GLFW.GLFW_KEY_UNKNOWN && keyCode == key;
    }

    /** Queues one press. */
    public void click() { clickCount++; }

    /** Takes one queued press, if there is one. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
