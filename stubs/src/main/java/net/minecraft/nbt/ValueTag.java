package net.minecraft.nbt;

import java.util.Objects;

/** Stand-in NBT: a number or string tag. */
final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public Tag copy() {
        return this;
    }

    Number number() {
        return value instanceof Number n ? n : 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueTag t && t.id == id && Objects.equals(t.value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, value);
    }

    @Override
    public String toString() {
        // Numbers print without the game's suffixes: a long 5 shows as 5, not 5L.
        return id == TAG_STRING ? "\"" + value + "\"" : String.valueOf(value);
    }
}
