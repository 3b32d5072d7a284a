// Stand-in for the game.
package net.minecraft.core.component;

/** The type of a value an item stack carries. */
public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) { this.name = name; }

    @Override
    public String toString() { return "minecraft:" + name; }
}
