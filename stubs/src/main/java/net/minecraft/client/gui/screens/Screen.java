// Stand-in for the game.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * A screen: a title, its widgets, and the input the client routes to it while it is open. Opening
 * it (Minecraft.setScreen) sets the size and runs init, which adds the widgets afresh.
 */
public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    @Nullable protected Minecraft minecraft;
    protected Font font;
    private final List<AbstractWidget> children = new ArrayList<>();
    /** The widget a left press landed on, which gets the drag and release. */
    @Nullable private AbstractWidget dragging;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    /** Opens or resizes the screen: the old widgets go and init adds them again. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        dragging = null;
        init();
    }

    protected void init() {}

    /** Draws the background, then the widgets. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : List.copyOf(children)) widget.render(graphics, mouseX, mouseY, partialTick);
    }

    /** Dims what is behind the screen. */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xC0101010);
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    /** The widgets, in the order they were added. */
    public List<AbstractWidget> children() { return Collections.unmodifiableList(children); }

    // ── Input ──

    /** Escape closes the screen. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean shouldCloseOnEsc() { return true; }

    /** The first widget that takes the click has it; a left press starts a drag on it. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(children)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                if (button == 0) dragging = widget;
                return true;
            }
        }
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return dragging != null && button == 0 && dragging.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        AbstractWidget widget = dragging;
        if (button == 0) dragging = null;
        return widget != null && widget.mouseReleased(mouseX, mouseY, button);
    }

    /** Goes to the widget under the mouse. */
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (AbstractWidget widget : List.copyOf(children)) {
            if (widget.isMouseOver(mouseX, mouseY) && widget.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
        }
        return false;
    }

    // ── Lifecycle ──

    public void onClose() { minecraft.setScreen(null); }

    /** Called when another screen replaces this one, or it closes. */
    public void removed() {}

    /** Whether a single-player game pauses while the screen is open. */
    public boolean isPauseScreen() { return true; }

    public static boolean hasControlDown() { return (Minecraft.getInstance().getWindow().getModifiers() & GLFW.GLFW_MOD_CONTROL) != 0; }

    public static boolean hasShiftDown() { return (Minecraft.getInstance().getWindow().getModifiers() & GLFW.GLFW_MOD_SHIFT) != 0; }
}
