// Stand-in for the game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

/**
 * The client: an 854×480 window at GUI scale 2, options, a font, the open screen, and once the
 * player has joined, the client level and player.
 */
public class Minecraft {
    @Nullable private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public Screen screen;
    private final Window window = new Window(854, 480, 2.0);
    private final DeltaTracker timer = DeltaTracker.ONE;

    /** The client start builds the one client; getInstance returns it from then on. */
    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    public DeltaTracker getTimer() { return timer; }

    /** Closes the open screen (removed), then opens the new one at the GUI-scaled size; null closes. */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null && this.screen != screen) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
