/*
 * Holds a player's radiation amount and two tick counters, with a Codec that reads and writes all
 * three under the names rads, radXTicks and radAwayTicks. The setters clamp their input: rads to
 * the range zero to MAX_RADS, and each counter to zero or more.
 */
package com.dalrenix.attachment;

import com.dalrenix.radiation.RadiationConstants;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class RadiationData {
    public static final Codec<RadiationData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.FLOAT.fieldOf("rads").forGetter(d -> d.rads),
        Codec.INT.fieldOf("radXTicks").forGetter(d -> d.radXTicks),
        Codec.INT.fieldOf("radAwayTicks").forGetter(d -> d.radAwayTicks)
    ).apply(instance, RadiationData::new));

    private float rads;
    private int radXTicks;
    private int radAwayTicks;

    public RadiationData() {
        this(0f, 0, 0);
    }

    /**
     * Stores values as given; the codec decodes through this constructor, so clamping happens only
     * in the setters.
     */
    public RadiationData(float rads, int radXTicks, int radAwayTicks) {
        this.rads = rads;
        this.radXTicks = radXTicks;
        this.radAwayTicks = radAwayTicks;
    }

    public float getRads() {
        return rads;
    }

    public void setRads(float value) {
        // Example: if MAX_RADS were 1000, setRads(1200) would store 1000, and setRads(-5) stores
        // 0.
        rads = Math.max(0f, Math.min(RadiationConstants.MAX_RADS, value));
    }

    public void addRads(float delta) {
        // Goes through setRads, so a negative delta lowers rads but never below zero, and gains
        // stop at the maximum.
        setRads(rads + delta);
    }

    public int getRadXTicks() {
        return radXTicks;
    }

    public void setRadXTicks(int ticks) {
        radXTicks = Math.max(0, ticks);
    }

    public int getRadAwayTicks() {
        return radAwayTicks;
    }

    public void setRadAwayTicks(int ticks) {
        radAwayTicks = Math.max(0, ticks);
    }

    /**
     * Sets all three fields straight to zero, the same state the no-argument constructor gives.
     */
    public void clearAll() {
        rads = 0f;
        radXTicks = 0;
        radAwayTicks = 0;
    }
}
