// Stand-in for the game.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** Named values, used for an entity's persistent data. */
public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public long getLong(String key) { return values.get(key) instanceof Long l ? l : 0L; }

    public void putLong(String key, long value) { values.put(key, value); }

    public int getInt(String key) { return values.get(key) instanceof Integer i ? i : 0; }

    public void putInt(String key, int value) { values.put(key, value); }

    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }

    public void putBoolean(String key, boolean value) { values.put(key, value); }

    public boolean contains(String key) { return values.containsKey(key); }

    public void remove(String key) { values.remove(key); }
}
