// Stand-in for the game.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A true/false property, false by default. */
public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) { super(name, List.of(false, true)); }

    public static BooleanProperty create(String name) { return new BooleanProperty(name); }
}
