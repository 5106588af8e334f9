// Stand-in for Minecraft's HolderLookup: only the Provider that serialization is handed.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
