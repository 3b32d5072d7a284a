package com.dalrenix.screen;

import com.dalrenix.mutation.ScaleState;
import com.dalrenix.network.ClientMutationStore;
import com.dalrenix.network.ClientRadiationStore;
import com.dalrenix.network.SyncMutationsPayload;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * A read-only view of client-side radiation and mutation state. Values are fetched from the stores
 * every frame, so the panel follows each sync without keeping its own copy.
 */
public class GeneInspectorScreen extends Screen {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("dalrenix", "textures/gui/gene_inspector_gui.png");

    // Panel dimensions
    private static final int GUI_W = 200;
    private static final int GUI_H = 180;

    // Colours (ARGB)
    private static final int GREEN       = 0xFF5AD241;
    private static final int AMBER       = 0xFFD2AF28;
    private static final int RED         = 0xFFC83732;
    private static final int GREY        = 0xFF808080;
    private static final int DIM_GREEN   = 0xFF264F1E;
    private static final int DIM_RED     = 0xFF4A1515;

    // Color Transition thresholds
    private static final float SICKNESS_THRESHOLD = 300f;   // rads where rad-sickness bar starts filling
    private static final float WITHER_THRESHOLD   = 800f;
    private static final float MAX_RADS           = 1000f;  // denominator for the rad bar fill fraction

    // Layout — coordinates measured against gene_inspector_gui.png (200×180)
    /** Dot/bar square colour-blob size. */
    private static final int DOT_SIZE  = 5;

    /** X position of the mutation row dots. */
    private static final int DOT_RIGHT_X = 192;

    // Row Y of each dot; the row text is drawn 4px above it
    private static final int ROW_T1_Y  = 31;   // t1 mutation
    private static final int ROW_T2A_Y = 53;   // t2 slot 0
    private static final int ROW_T2B_Y = 76;   // t2 slot 1
    private static final int ROW_T3_Y  = 98;   // t3 mutation

    // Text left-margin (x for drawString labels inside the panel)
    private static final int TEXT_X = 42;

    public GeneInspectorScreen() {
        super(Component.translatable("screen.dalrenix.gene_inspector"));
    }

    /**
     * Not pausing keeps the game ticking in singleplayer, so rads can change while the panel is
     * open.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Semi-transparent dark overlay instead of blur.
        guiGraphics.fill(0, 0, width, height, 0x50101010);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The parent draws the overlay (renderBackground), so the panel goes on top of it.
        super.render(g, mouseX, mouseY, partialTick);

        // Centres the panel, with integer division flooring odd remainders. On a window smaller
        // than 200×180, left and top go negative and the panel is clipped.
        int left = (width  - GUI_W) / 2;
        int top  = (height - GUI_H) / 2;

        // 1 — Background
        g.blit(TEXTURE, left, top, 0, 0, GUI_W, GUI_H, GUI_W, GUI_H);

        // 2 — Data accessors
        float rads      = ClientRadiationStore.getRads();
        ResourceLocation t1   = ClientMutationStore.getTier1();
        List<SyncMutationsPayload.T2Data> t2 = ClientMutationStore.getTier2Active();
        ResourceLocation t3      = ClientMutationStore.getTier3();
        ResourceLocation arch    = ClientMutationStore.getArchetype();
        boolean          fev     = ClientMutationStore.isFevSerumApplied();

        // 3 — draw gene panel
        drawTitle(g, left, top);
        drawRadBar(g, left, top, rads);
        drawMutationRow(g, left, top, ROW_T1_Y,  t1,       null, GREEN, GREY);
        // Only the first two T2 entries are shown. An empty list draws "None" in both rows, and
        // entries past index 1 are ignored.
        drawT2MutationRow(g, left, top, ROW_T2A_Y, t2.size() > 0 ? t2.get(0) : null);
        drawT2MutationRow(g, left, top, ROW_T2B_Y, t2.size() > 1 ? t2.get(1) : null);
        drawMutationRow(g, left, top, ROW_T3_Y,  t3,       null, RED,   GREY);
        drawRadSicknessBar(g, left, top, rads);
        drawArchetypeRow(g, left, top, arch, fev);
        drawFevStatus(g, left, top, fev, arch != null);
    }

    // Section drawers

    private void drawTitle(GuiGraphics g, int left, int top) {
        String text = "GENE ANALYSIS";
        int x = left + GUI_W / 2 - font.width(text) / 2;
        g.drawString(font, text, x, top + 7, GREEN, false);
    }

    /**
     * Vertical rad bar filling upward, with the rounded rad count drawn below it.
     *   Green  while rads < 400
     *   Amber  while 400 ≤ rads < 800
     *   Red    while rads ≥ 800
     */
    private void drawRadBar(GuiGraphics g, int left, int top, float rads) {
        int barLeft   = left + 8;
        int barTop    = top  + 22;
        int barW      = 26;
        int barH      = 28;

        // The band limits are literals here, so changing SICKNESS_THRESHOLD or WITHER_THRESHOLD
        // does not move them.
        int barColor = rads < 400 ? GREEN : rads < 800 ? AMBER : RED;

        // Clamped so rads above MAX_RADS keep the bar full. For example, 500 rads gives 0.5 × 28 =
        // 14 px of fill.
        float fraction = Math.min(rads / MAX_RADS, 1f);
        int   fillH    = Math.round(barH * fraction);
        // Skips the fill when rounding gives 0, and for negative rads, where fillH would be below
        // zero.
        if (fillH > 0) {
            g.fill(barLeft, barTop + barH - fillH, barLeft + barW, barTop + barH, barColor);
        }

        String numText = String.valueOf(Math.round(rads));
        // Centred under the bar using half its 26 px width, measured from the same left + 8 as
        // barLeft.
        int    numX    = left + 8 + (barW / 2) - font.width(numText) / 2;
        g.drawString(font, numText, numX, top + 53, barColor, false);
    }

    /**
     * A mutation row: translated name (or "None") and a coloured status dot.
     */
    private void drawMutationRow(GuiGraphics g, int left, int top,
                                 int rowY, ResourceLocation id,
                                 String suffix, int activeColor, int emptyColor) {
        int dotX = left + DOT_RIGHT_X;
        int dotY = top  + rowY;
        int textY  = top + rowY - 4;

        if (id != null) {
            drawDot(g, dotX, dotY, activeColor);
            String name = Component.translatable(mutationKey(id)).getString();
            // Only T2 rows pass a suffix; the T1 and T3 rows pass null.
            if (suffix != null) name += suffix;
            g.drawString(font, name, left + TEXT_X, textY, activeColor, false);
        } else {
            drawDot(g, dotX, dotY, emptyColor);
            g.drawString(font, "None", left + TEXT_X, textY, GREY, false);
        }
    }

    /**
     * Draws a T2 mutation row, appending "(Full)" or "(Half)" to the name when present.
     */
    private void drawT2MutationRow(GuiGraphics g, int left, int top, int rowY, SyncMutationsPayload.T2Data t2) {
        if (t2 != null) {
            // Any scale other than FULL is labelled Half.
            String suffix = t2.scale() == ScaleState.FULL ? " (Full)" : " (Half)";
            drawMutationRow(g, left, top, rowY, t2.id(), suffix, GREEN, GREY);
        } else {
            drawMutationRow(g, left, top, rowY, null, null, GREEN, GREY);
        }
    }

    /**
     * Horizontal rad-sickness bar. Fills left-to-right in amber once rads exceed the threshold.
     */
    private void drawRadSicknessBar(GuiGraphics g, int left, int top, float rads) {
        int barX = left  + 5;
        int barY = top   + 115;
        int barW = 190;
        int barH = 6;

        float fill = 0f;
        if (rads > SICKNESS_THRESHOLD) {
            // Starts filling above 300 rads and is full at 800 (300 + 500). For example, 550 rads
            // gives 0.5 × 190 = 95 px.
            fill = Math.min((rads - SICKNESS_THRESHOLD) / 500f, 1f);
        }

        int fillW = Math.round(barW * fill);
        if (fillW > 0) g.fill(barX, barY, barX + fillW, barY + barH, AMBER);
        g.drawString(font, "Rad Sickness", left + 5, top + 109, AMBER, false);
    }

    /**
     * Archetype row: label + archetype name (green when active).
     * Appends " ENHANCED" when the FEV serum is also applied.
     */
    private void drawArchetypeRow(GuiGraphics g, int left, int top,
                                  ResourceLocation arch, boolean fevSerum) {
        g.drawString(font, "Archetype", left + TEXT_X, top + 130, GREY, false);
        if (arch != null) {
            String name = Component.translatable(archetypeKey(arch)).getString();
            g.drawString(font, name, left + TEXT_X, top + 141, GREEN, false);
            if (fevSerum) {
                int nameW = font.width(name);
                // Drawn right after the name by measuring the name's width, so both read as one
                // line.
                g.drawString(font, " ENHANCED", left + TEXT_X + nameW, top + 141, GREEN, false);
            }
        } else {
            g.drawString(font, "No Archetype", left + TEXT_X, top + 141, GREY, false);
        }
    }

    /**
     * Bottom-left indicators: two small dots showing whether the FEV serum and an
     * archetype are currently active, each with a short label to its right.
     *   FEV:  green = active, dark green = inactive
     *   ARCH: red   = active, dark red   = inactive
     */
    private void drawFevStatus(GuiGraphics g, int left, int top, boolean fevApplied, boolean archetypeActive) {
        // FEV dot at x=8, label to its right
        int fevDotColor = fevApplied ? GREEN : DIM_GREEN;
        drawDot(g, left + 8, top + 170, fevDotColor);
        g.drawString(font, "FEV", left + 15, top + 166, GREY, false);

        // ARCH dot at x=41, label to its right
        int archColor = archetypeActive ? RED : DIM_RED;
        drawDot(g, left + 41, top + 170, archColor);
        g.drawString(font, "ARCH", left + 48, top + 166, GREY, false);
    }

    //Helpers

    /** Draws a centred colored square (dot) at cx/cy given int color */
    private void drawDot(GuiGraphics g, int cx, int cy, int color) {
        // With DOT_SIZE 5, half is 2, so the square spans cx-2 up to cx+3 exclusive: five pixels
        // centred on cx.
        int half = DOT_SIZE / 2;
        g.fill(cx - half, cy - half, cx - half + DOT_SIZE, cy - half + DOT_SIZE, color);
    }

    /** Mutation text key in the format {@code mutation.<namespace>.<path>.name} */
    private static String mutationKey(ResourceLocation id) {
        // For example, dalrenix:x gives "mutation.dalrenix.x.name". If no translation exists,
        // the raw key is displayed.
        return "mutation." + id.getNamespace() + "." + id.getPath() + ".name";
    }

    /** Archetype text key in the format {@code archetype.<namespace>.<path>.name} */
    private static String archetypeKey(ResourceLocation id) {
        return "archetype." + id.getNamespace() + "." + id.getPath() + ".name";
    }

    // Input

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // This is only checked when assertions are enabled. minecraft is set once the screen has
        // been opened.
        assert minecraft != null;
        // The inventory key closes the screen. Escape and other keys go to super.
        if (minecraft.options.keyInventory.matches(keyCode, scanCode)) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
