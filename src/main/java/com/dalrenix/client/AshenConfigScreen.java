/*
 * Builds a scrolling config screen of sliders, each bound to one NeoForge config value, and saves
 * the spec when it closes. init lays the sliders out top-down from y=50, adding 30 before each
 * section and 24 per slider, and records each slider's base y. render subtracts the shared scroll
 * offset from every base y before drawing, then redraws the section titles with the same spacing
 * arithmetic, so both methods must keep the same section order and slider counts. Each slider maps
 * its 0..1 position linearly onto its own min..max range and writes the result back to the config
 * as the user drags.
 */
package com.dalrenix.client;

import com.dalrenix.config.ModConfigSpec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * In-game config screen.
 * Scrollable slider UI for all Ashen World config values.
 */
public class AshenConfigScreen extends Screen {

    private final Screen parentScreen;
    private final List<SliderEntry> sliders = new ArrayList<>();

    private int scrollY = 0;
    private static final int SLIDER_WIDTH = 280;
    private static final int SLIDER_HEIGHT = 20;
    private static final int SLIDER_SPACING = 24;
    private static final int HEADER_SPACING = 30;

    public AshenConfigScreen(Screen parentScreen) {
        super(Component.literal("Ashen World — Config"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void init() {
        // init can run more than once on the same screen, for example after a window resize, so
        // the list is emptied first; scrollY is not reset and keeps its offset.
        sliders.clear();
        int centerX = width / 2;
        int y = 50;

        // Radiation thresholds
        y = addHeader(y);
        y = addSlider(centerX, y, "Tier 1 Mutation (400)", ModConfigSpec.RAD_THRESHOLD_400, 100, 1000, true);
        y = addSlider(centerX, y, "Tier 2 Mutation (650)", ModConfigSpec.RAD_THRESHOLD_650, 100, 1000, true);
        y = addSlider(centerX, y, "Tier 2 Half->Full (750)", ModConfigSpec.RAD_THRESHOLD_750, 100, 1000, true);
        y = addSlider(centerX, y, "Tier 3 Transform (950)", ModConfigSpec.RAD_THRESHOLD_950, 100, 1000, true);
        y = addSlider(centerX, y, "Sickness Starts (300)", ModConfigSpec.RAD_SICKNESS_START, 0, 1000, true);
        y = addSlider(centerX, y, "Wither Starts (800)", ModConfigSpec.RAD_WITHER_START, 0, 1000, true);

        // Biome radiation rates
        y = addHeader(y);
        y = addSlider(centerX, y, "Glowing Wastes (0.55)", ModConfigSpec.RATE_GLOWING_WASTES, 0, 5, false);
        y = addSlider(centerX, y, "Nuclear Desert (0.38)", ModConfigSpec.RATE_NUCLEAR_DESERT, 0, 5, false);
        y = addSlider(centerX, y, "Toxic Bog (0.20)", ModConfigSpec.RATE_TOXIC_BOG, 0, 5, false);
        y = addSlider(centerX, y, "Ashen Woodland (0.15)", ModConfigSpec.RATE_ASHEN_WOODLAND, 0, 5, false);
        y = addSlider(centerX, y, "Nuclear Winter (0.10)", ModConfigSpec.RATE_NUCLEAR_WINTER, 0, 5, false);
        y = addSlider(centerX, y, "Verdant Hollow (-0.12)", ModConfigSpec.RATE_VERDANT_HOLLOW, -5, 0, false);
        y = addSlider(centerX, y, "Global Multiplier (1.0)", ModConfigSpec.RATE_GLOBAL_MULTIPLIER, 0, 10, false);

        // Hazmat effectiveness
        y = addHeader(y);
        y = addSlider(centerX, y, "Rad-Gain Reduction (0.225)", ModConfigSpec.HAZMAT_GAIN_REDUCTION, 0, 0.5, false);
        y = addSlider(centerX, y, "Sickness Reduction (0.125)", ModConfigSpec.HAZMAT_SICKNESS_REDUCTION, 0, 0.5, false);

        // FEV sample loot weight
        y = addHeader(y);
        y = addSlider(centerX, y, "Loot Weight (1)", ModConfigSpec.FEV_SAMPLE_LOOT_WEIGHT, 0, 100, true);

        // Done button
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
                .bounds(centerX - 100, height - 30, 200, 20)
                .build());
    }

    private int addHeader(int y) {
        return y + HEADER_SPACING;
    }

    private int addSlider(int centerX, int y, String label, net.neoforged.neoforge.common.ModConfigSpec.ConfigValue<?> configValue, double min, double max, boolean isInteger) {
        ConfigSlider slider = new ConfigSlider(centerX - SLIDER_WIDTH / 2, y, SLIDER_WIDTH, SLIDER_HEIGHT,
                Component.literal(label), configValue, min, max, isInteger, y);
        addRenderableWidget(slider);
        sliders.add(new SliderEntry(slider, y));
        // Returns the y for the next slider; each row is 20 tall with a 4 pixel gap.
        return y + SLIDER_SPACING;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (SliderEntry entry : sliders) {
            // Sliders are moved with setY before super.render, which is what draws them; the
            // headers below use the same offset.
            entry.slider.setRenderY(entry.baseY - scrollY);
        }

        // The parent draws the background and the sliders, so the title and headers go on top.
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 20, 0xFFFFFF);

        // Section headers
        int centerX = width / 2;
        int y = 50 - scrollY;
        graphics.drawCenteredString(font, Component.literal("Radiation Thresholds"), centerX, y, 0xFFAA00);
        // Each step skips one header gap plus that section's slider count from init (6, 7, 2), so
        // the second title lands at 50+30+144=224, exactly the y init had before its second
        // addHeader.
        y += HEADER_SPACING + 6 * SLIDER_SPACING;
        graphics.drawCenteredString(font, Component.literal("Biome Radiation Rates (rads/tick)"), centerX, y, 0xFFAA00);
        y += HEADER_SPACING + 7 * SLIDER_SPACING;
        graphics.drawCenteredString(font, Component.literal("Hazmat Armor Effectiveness"), centerX, y, 0xFFAA00);
        y += HEADER_SPACING + 2 * SLIDER_SPACING;
        graphics.drawCenteredString(font, Component.literal("FEV Sample Loot"), centerX, y, 0xFFAA00);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Matches init's layout: the last slider starts at 500+30=530 and ends at 550.
        int contentHeight = 550;
        int visibleHeight = height - 100;
        int maxScroll = Math.max(0, contentHeight - visibleHeight);
        // The parameter scrollY shadows the field; one wheel step up (scrollY=1) gives delta -20,
        // moving the content back toward the top. With a screen height of 480, visibleHeight is
        // 380 and the offset is clamped to 0..170.
        int delta = (int) (-scrollY * 20);
        this.scrollY = Math.max(0, Math.min(maxScroll, this.scrollY + delta));
        return true;
    }

    @Override
    public void onClose() {
        // The spec is saved before returning to the parent, so slider changes are written out on
        // every close, including from the Done button.
        ModConfigSpec.SPEC.save();
        if (minecraft != null) {
            minecraft.setScreen(parentScreen);
        }
    }

    private record SliderEntry(ConfigSlider slider, int baseY) {}

    private static class ConfigSlider extends AbstractSliderButton {
        private final Component label;
        private final net.neoforged.neoforge.common.ModConfigSpec.ConfigValue<?> configValue;
        private final double min;
        private final double max;
        private final boolean isInteger;
        private final int baseY;
        private int renderY;

        ConfigSlider(int x, int y, int width, int height, Component label,
                     net.neoforged.neoforge.common.ModConfigSpec.ConfigValue<?> configValue, double min, double max, boolean isInteger, int baseY) {
            // The starting slider position comes from the current config value; for the Tier 2
            // Mutation slider, a value of 650 in 100..1000 gives (650-100)/900 ≈ 0.611.
            super(x, y, width, height, label, valueToRatio(getConfigValue(configValue), min, max));
            this.label = label;
            this.configValue = configValue;
            this.min = min;
            this.max = max;
            this.isInteger = isInteger;
            this.baseY = baseY;
            this.renderY = y;
            // Called here, after the label and range are assigned, so the first message shows the
            // current value.
            updateMessage();
        }

        private static double getConfigValue(net.neoforged.neoforge.common.ModConfigSpec.ConfigValue<?> cv) {
            Object v = cv.get();
            if (v instanceof Number n) return n.doubleValue();
            return 0;
        }

        private static double valueToRatio(double value, double min, double max) {
            // Guards against dividing by zero when the range is empty.
            if (max == min) return 0;
            return (value - min) / (max - min);
        }

        private double ratioToValue(double ratio) {
            return min + ratio * (max - min);
        }

        public void setRenderY(int y) {
            this.renderY = y;
            this.setY(y);
        }

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            // Hit testing uses renderY, which setRenderY keeps equal to the widget's scrolled y.
            return mouseX >= getX() && mouseX < getX() + width &&
                   mouseY >= renderY && mouseY < renderY + height;
        }

        @Override
        protected void applyValue() {
            double value = ratioToValue(this.value);
            if (isInteger) {
                // Integer sliders round to the nearest whole number, so a ratio of 0.611 on
                // 100..1000 stores 650; isInteger must match whether configValue is an IntValue or
                // a DoubleValue, because the cast below depends on it.
                int intVal = (int) Math.round(value);
                ((net.neoforged.neoforge.common.ModConfigSpec.IntValue) configValue).set(intVal);
            } else {
                ((net.neoforged.neoforge.common.ModConfigSpec.DoubleValue) configValue).set(value);
            }
        }

        @Override
        protected void updateMessage() {
            double value = ratioToValue(this.value);
            if (isInteger) {
                setMessage(Component.literal(label.getString() + ": " + (int) Math.round(value)));
            } else {
                setMessage(Component.literal(label.getString() + ": " + String.format("%.3f", value)));
            }
        }
    }
}
