package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Stand-in for the game's component map of an item stack: the item's defaults, patched per stack. */
public class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

    public DataComponentMap() {
    }

    public DataComponentMap(DataComponentMap other) {
        values.putAll(other.values);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) values.get(type);
    }

    public boolean has(DataComponentType<?> type) {
        return values.containsKey(type);
    }

    /**
     * A null value removes the entry; the game's DataComponentMap itself has no setter.
     */
    public <T> void set(DataComponentType<? super T> type, T value) {
        if (value == null) {
            values.remove(type);
        } else {
            values.put(type, value);
        }
    }

    public Set<DataComponentType<?>> keySet() {
        return values.keySet();
    }

    public boolean sameAs(DataComponentMap other) {
        return values.equals(other.values);
    }
}
