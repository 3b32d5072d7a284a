// Stand-in for the game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/** Client options: whether the HUD is hidden (F1) and the key mappings, the mods' ones added at start. */
public class Options {
    public boolean hideGui;
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_E, "key.categories.inventory");
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyInventory));
}
