// Stand-in for the game.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Draws into an image of the GUI-scaled window, one image pixel a GUI pixel: fills, AWT text, and
 * textures read from assets/&lt;namespace&gt;/&lt;path&gt; on the class path (a missing one draws nothing).
 * Colours are ARGB; text whose alpha bits are 0 is drawn opaque, as the game does.
 */
public class GuiGraphics {
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new HashMap<>();

    private final BufferedImage image;
    private final Graphics2D g;

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public int guiWidth() { return image.getWidth(); }

    public int guiHeight() { return image.getHeight(); }

    /** Moves what is drawn next by dx, dy (the stand-in's pose-stack translation). */
    public void translate(int dx, int dy) { g.translate(dx, dy); }

    /** Fills the rectangle between two corners, blending by the colour's alpha. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    // ── Textures ──

    /** Draws the width × height region at u, v of a texture that is textureWidth × textureHeight. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        BufferedImage tex = TEXTURES.computeIfAbsent(texture, GuiGraphics::load).orElse(null);
        if (tex == null) return;
        double sx = tex.getWidth() / (double) textureWidth;
        double sy = tex.getHeight() / (double) textureHeight;
        g.drawImage(tex, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy),
                (int) ((u + width) * sx), (int) ((v + height) * sy), null);
    }

    private static Optional<BufferedImage> load(ResourceLocation texture) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ── Text ──

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    /** Draws text with its top-left at x, y; returns the x where the text ends. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        g.setFont(font.awtFont);
        if (dropShadow) {
            g.setColor(new Color(((color & 0xFCFCFC) >> 2) | (color & 0xFF000000), true));
            g.drawString(text, x + 1, y + 1 + font.ascent());
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + font.ascent());
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    /** Draws text with a shadow, centred on centerX. */
    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawCenteredString(font, text.getString(), centerX, y, color);
    }

    /** A one-line tooltip box beside the mouse. */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        int x = mouseX + 12;
        int y = mouseY - 12;
        int w = font.width(text.getString());
        fill(x - 3, y - 3, x + w + 3, y + font.lineHeight + 3, 0xF0100010);
        drawString(font, text, x, y, 0xFFFFFF, true);
    }

    // ── Items ──

    /** An item as a 14 × 14 square in a colour taken from its id, inside the 16 × 16 slot at x, y. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        int rgb = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())).hashCode() * 0x9E3779B1;
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | (rgb >>> 8));
    }

    /** The stack's count at the slot's bottom right, when it is not 1. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty() || stack.getCount() == 1) return;
        String count = String.valueOf(stack.getCount());
        drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFF, true);
    }
}
