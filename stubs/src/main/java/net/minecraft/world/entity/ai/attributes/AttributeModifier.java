// Stand-in for the game.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

/** A change to an attribute, identified by id. */
public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
    /** ADD_VALUE adds to the base; ADD_MULTIPLIED_BASE adds base × amount; ADD_MULTIPLIED_TOTAL multiplies by 1 + amount. */
    public enum Operation { ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL }
}
