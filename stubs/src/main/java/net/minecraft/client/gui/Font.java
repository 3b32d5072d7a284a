// Stand-in for the game.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** The GUI font: a plain 8-point AWT sans-serif, measured in GUI pixels. */
public class Font {
    /** The AWT font GuiGraphics draws with. */
    public final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics;
    public final int lineHeight;

    public Font() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(awtFont);
        g.dispose();
        lineHeight = metrics.getAscent() + metrics.getDescent();
    }

    public int width(String text) { return metrics.stringWidth(text); }

    /** Distance from the top of a line to its baseline. */
    public int ascent() { return metrics.getAscent(); }
}
