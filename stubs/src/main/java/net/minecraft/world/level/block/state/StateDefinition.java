// Stand-in for the game.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

/** The properties an owner's states carry. */
public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;

    private StateDefinition(O owner, List<Property<?>> properties) {
        this.owner = owner;
        this.properties = properties;
    }

    public Collection<Property<?>> getProperties() { return properties; }

    /** Collects properties in {@code createBlockStateDefinition}. */
    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) {
                if (properties.contains(p)) throw new IllegalArgumentException("Duplicate property " + p);
                properties.add(p);
            }
            return this;
        }

        /**
         * The factory is ignored and no states are built; the game makes one state per property
         * combination through it.
         */
        public StateDefinition<O, S> create(Function<O, S> unused) {
            return new StateDefinition<>(owner, List.copyOf(properties));
        }
    }
}
