// Stand-in for NeoForge's AttachmentType: how to make the default value of an attachment, and whether it is saved.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Fixes an attachment's default supplier and its serializable flag through a builder, and makes a
 * new default on each createDefault call.
 */
public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final boolean serializable;

    private AttachmentType(Supplier<T> defaultValue, boolean serializable) {
        this.defaultValue = defaultValue;
        this.serializable = serializable;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue, false);
    }

    /** The value is saved with its holder through INBTSerializable. */
    public static <S extends INBTSerializable<T>, T extends Tag> Builder<S> serializable(Supplier<S> defaultValue) {
        return new Builder<>(defaultValue, true);
    }

    public T createDefault() {
        return defaultValue.get();
    }

    public boolean isSerializable() {
        return serializable;
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private final boolean serializable;

        private Builder(Supplier<T> defaultValue, boolean serializable) {
            this.defaultValue = defaultValue;
            this.serializable = serializable;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaultValue, serializable);
        }
    }
}
