// Stand-in for Minecraft's ByteBufCodecs: the compound tag codec, in the binary NBT form.
package net.minecraft.network.codec;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of(
            (buffer, tag) -> {
                try {
                    byte[] bytes = NbtIo.toBytes(tag);
                    buffer.output().writeInt(bytes.length);
                    buffer.output().write(bytes);
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
            },
            buffer -> {
                try {
                    return NbtIo.fromBytes(buffer.input().readNBytes(buffer.input().readInt()));
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
            });

    private ByteBufCodecs() {
    }
}
