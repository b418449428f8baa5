package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for the game's NBT reader and writer (typed binary form, not compressed). */
public final class NbtIo {
    public static void write(CompoundTag tag, Path path) throws IOException {
        Files.createDirectories(path.toAbsolutePath().getParent());
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(path))) {
            write(tag, out);
        }
    }

    public static CompoundTag read(Path path) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(path))) {
            return (CompoundTag) read(in, in.readByte());
        }
    }

    /**
     * Not the game's NBT layout: the root has no name, a compound writes an entry count and then
     * each key before its type with no end tag, and a list gives every element its own type byte
     * instead of one shared type, so the game's files and these cannot be read by the other.
     */
    public static void write(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        if (tag instanceof CompoundTag compound) {
            out.writeInt(compound.getAllKeys().size());
            for (String key : compound.getAllKeys()) {
                out.writeUTF(key);
                write(compound.get(key), out);
            }
        } else if (tag instanceof ListTag list) {
            out.writeInt(list.size());
            for (Tag element : list) {
                write(element, out);
            }
        } else {
            Object value = ((ValueTag) tag).value;
            switch (tag.getId()) {
                case Tag.TAG_BYTE -> out.writeByte((Byte) value);
                case Tag.TAG_INT -> out.writeInt((Integer) value);
                case Tag.TAG_LONG -> out.writeLong((Long) value);
                case Tag.TAG_FLOAT -> out.writeFloat((Float) value);
                case Tag.TAG_DOUBLE -> out.writeDouble((Double) value);
                default -> out.writeUTF((String) value);
            }
        }
    }

    public static Tag read(DataInput in) throws IOException {
        return read(in, in.readByte());
    }

    private static Tag read(DataInput in, byte id) throws IOException {
        switch (id) {
            case Tag.TAG_COMPOUND -> {
                CompoundTag tag = new CompoundTag();
                int size = in.readInt();
                for (int i = 0; i < size; i++) {
                    String key = in.readUTF();
                    tag.put(key, read(in, in.readByte()));
                }
                return tag;
            }
            case Tag.TAG_LIST -> {
                ListTag list = new ListTag();
                int size = in.readInt();
                for (int i = 0; i < size; i++) {
                    list.add(read(in, in.readByte()));
                }
                return list;
            }
            default -> {
                return new ValueTag(id, switch (id) {
                    case Tag.TAG_BYTE -> in.readByte();
                    case Tag.TAG_INT -> in.readInt();
                    case Tag.TAG_LONG -> in.readLong();
                    case Tag.TAG_FLOAT -> in.readFloat();
                    case Tag.TAG_DOUBLE -> in.readDouble();
                    case Tag.TAG_STRING -> in.readUTF();
                    default -> throw new IOException("Unknown tag type " + id);
                });
            }
        }
    }
}
