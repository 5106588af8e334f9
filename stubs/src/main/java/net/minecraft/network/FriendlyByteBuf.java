// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with the typed reads and writes the mod uses.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final DataOutputStream output = new DataOutputStream(written);
    private DataInputStream input;

    public DataOutputStream output() {
        return output;
    }

    /** Reading starts at the first byte written. */
    public DataInputStream input() {
        if (input == null) {
            input = new DataInputStream(new ByteArrayInputStream(written.toByteArray()));
        }
        return input;
    }

    public FriendlyByteBuf writeUUID(UUID value) {
        try {
            output.writeLong(value.getMostSignificantBits());
            output.writeLong(value.getLeastSignificantBits());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return this;
    }

    public UUID readUUID() {
        try {
            return new UUID(input().readLong(), input().readLong());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** Sent as the constant's ordinal. */
    public FriendlyByteBuf writeEnum(Enum<?> value) {
        try {
            output.writeInt(value.ordinal());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return this;
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        try {
            return type.getEnumConstants()[input().readInt()];
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
