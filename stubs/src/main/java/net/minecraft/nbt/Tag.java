package net.minecraft.nbt;

/** Stand-in for the game's NBT tag: a typed value that can be copied and written. */
public interface Tag {
    /**
     * Ids match the game's; short, array and end ids are absent.
     */
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();

    Tag copy();
}
