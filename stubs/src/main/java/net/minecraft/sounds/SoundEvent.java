// Stand-in for the game.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound by id. */
public class SoundEvent {
    private final ResourceLocation location;

    public SoundEvent(ResourceLocation location) { this.location = location; }

    public ResourceLocation getLocation() { return location; }

    @Override
    public String toString() { return location.toString(); }
}
