// Stand-in for Minecraft's BuiltInRegistries: the item and mob effect registries.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);
    public static final MappedRegistry<MobEffect> MOB_EFFECT = new MappedRegistry<>(Registries.MOB_EFFECT);

    static {
        // The game's bootstrap fills the vanilla items in before anything is looked up by id.
        try {
            Class.forName("net.minecraft.world.item.Items");
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private BuiltInRegistries() {
    }
}
