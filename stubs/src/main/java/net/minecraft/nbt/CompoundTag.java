// Stand-in for Minecraft's CompoundTag: named tags; a missing key reads as 0, "" or empty.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    /** True when the key holds a tag of that type; 99 matches any number. */
    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        byte id = tag.getId();
        return id == type || type == 99 && id >= TAG_BYTE && id <= TAG_DOUBLE;
    }

    public void putString(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    public void putInt(String key, int value) {
        put(key, IntTag.valueOf(value));
    }

    public void putLong(String key, long value) {
        put(key, LongTag.valueOf(value));
    }

    public void putDouble(String key, double value) {
        put(key, DoubleTag.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        put(key, ByteTag.valueOf((byte) (value ? 1 : 0)));
    }

    /** Stored as four ints, most significant first. */
    public void putUUID(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        put(key, new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof IntArrayTag array && array.values().length == 4;
    }

    public UUID getUUID(String key) {
        int[] values = ((IntArrayTag) tags.get(key)).values();
        return new UUID((long) values[0] << 32 | values[1] & 0xFFFFFFFFL, (long) values[2] << 32 | values[3] & 0xFFFFFFFFL);
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag string ? string.value() : "";
    }

    public int getInt(String key) {
        // Goes through a double: -1.5 gives -1 here where the game floors to -2, and a long of
        // 4294967297 gives 2147483647 here where the game keeps its low 32 bits, 1.
        return (int) number(key);
    }

    public long getLong(String key) {
        Tag tag = tags.get(key);
        return tag instanceof LongTag value ? value.value() : (long) number(key);
    }

    public double getDouble(String key) {
        return number(key);
    }

    public boolean getBoolean(String key) {
        // Any nonzero number is true, so 0.5 or an int of 256 gives true here but false in the
        // game, which tests the value as a byte.
        return number(key) != 0;
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** The list under the key when its elements have the given type (or it is empty), else an empty list. */
    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    private double number(String key) {
        return switch (tags.get(key)) {
            case ByteTag value -> value.value();
            case IntTag value -> value.value();
            case LongTag value -> value.value();
            case DoubleTag value -> value.value();
            case null, default -> 0;
        };
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            output.writeByte(entry.getValue().getId());
            output.writeUTF(entry.getKey());
            entry.getValue().write(output);
        }
        output.writeByte(0);
    }

    static CompoundTag readPayload(DataInput input) throws IOException {
        CompoundTag result = new CompoundTag();
        // No byte or nesting limit is kept, unlike the game's reader.
        for (byte id = input.readByte(); id != 0; id = input.readByte()) {
            String key = input.readUTF();
            result.put(key, Tag.read(id, input));
        }
        return result;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag compound && tags.equals(compound.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
