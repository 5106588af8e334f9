// Stand-in for Minecraft's NBT Tag: the type ids and the binary form of every tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;

    byte getId();

    void write(DataOutput output) throws IOException;

    Tag copy();

    /** Reads the payload of a tag whose type id was read already. */
    static Tag read(byte id, DataInput input) throws IOException {
        return switch (id) {
            case TAG_BYTE -> ByteTag.valueOf(input.readByte());
            case TAG_INT -> IntTag.valueOf(input.readInt());
            case TAG_LONG -> LongTag.valueOf(input.readLong());
            case TAG_DOUBLE -> DoubleTag.valueOf(input.readDouble());
            case TAG_STRING -> StringTag.valueOf(input.readUTF());
            case TAG_LIST -> ListTag.readPayload(input);
            case TAG_COMPOUND -> CompoundTag.readPayload(input);
            case TAG_INT_ARRAY -> {
                int[] values = new int[input.readInt()];
                for (int index = 0; index < values.length; index++) {
                    values[index] = input.readInt();
                }
                yield new IntArrayTag(values);
            }
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
