// Stand-in for Minecraft's Registry: values by id, and the ids of values.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    T get(ResourceLocation id);

    ResourceLocation getKey(T value);

    Set<ResourceLocation> keySet();

    Holder.Reference<T> register(ResourceLocation id, T value);

    ResourceKey<? extends Registry<T>> key();
}
