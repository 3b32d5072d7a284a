// Stand-in for the game.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** Named values, used for an entity's persistent data. */
public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public long getLong(String key) { return values.get(key) instanceof Long l ? l : 0L; }

    public void putLong(String key, long value) { values.put(key, value); }

    public boolean contains(String key) { return values.containsKey(key); }

    public void remove(String key) { values.remove(key); }
}
