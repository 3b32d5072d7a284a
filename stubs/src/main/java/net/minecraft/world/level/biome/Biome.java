// Stand-in for the game.
package net.minecraft.world.level.biome;

/** A biome's climate, read from its data file. */
public class Biome {
    private final boolean hasPrecipitation;
    private final float temperature;
    private final float downfall;

    public Biome(boolean hasPrecipitation, float temperature, float downfall) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
    }

    public boolean hasPrecipitation() { return hasPrecipitation; }

    public float getBaseTemperature() { return temperature; }

    public float getDownfall() { return downfall; }
}
