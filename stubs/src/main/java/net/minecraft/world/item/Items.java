// Stand-in for Minecraft's Items: the vanilla items the mod, its recipes and the example name, registered with their tags.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;

public final class Items {
    public static final Item LEATHER_HELMET = armor("leather_helmet", ArmorItem.Type.HELMET, 1);
    public static final Item LEATHER_CHESTPLATE = armor("leather_chestplate", ArmorItem.Type.CHESTPLATE, 3);
    public static final Item LEATHER_LEGGINGS = armor("leather_leggings", ArmorItem.Type.LEGGINGS, 2);
    public static final Item LEATHER_BOOTS = armor("leather_boots", ArmorItem.Type.BOOTS, 1);
    public static final Item IRON_HELMET = armor("iron_helmet", ArmorItem.Type.HELMET, 2);
    public static final Item IRON_CHESTPLATE = armor("iron_chestplate", ArmorItem.Type.CHESTPLATE, 6);
    public static final Item IRON_LEGGINGS = armor("iron_leggings", ArmorItem.Type.LEGGINGS, 5);
    public static final Item IRON_BOOTS = armor("iron_boots", ArmorItem.Type.BOOTS, 2);
    public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties().durability(250)));
    public static final Item IRON_AXE = register("iron_axe", new Item(new Item.Properties().durability(250)));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item STRING = register("string", new Item(new Item.Properties()));
    public static final Item PAPER = register("paper", new Item(new Item.Properties()));
    public static final Item LEATHER = register("leather", new Item(new Item.Properties()));
    public static final Item RED_DYE = register("red_dye", new Item(new Item.Properties()));
    public static final Item DIRT = register("dirt", new Item(new Item.Properties()));

    static {
        // Tags are bound in code here, and only these two items get any; in the game item tags
        // come from data packs.
        IRON_SWORD.builtInRegistryHolder().bindTags(ItemTags.SWORDS);
        IRON_AXE.builtInRegistryHolder().bindTags(ItemTags.AXES);
    }

    private Items() {
    }

    private static Item armor(String name, ArmorItem.Type type, int defense) {
        // Armor gets no durability here, only a stack size of one; the game's armor wears down.
        return register(name, new ArmorItem(type, defense, new Item.Properties().stacksTo(1)));
    }

    private static Item register(String name, Item item) {
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }
}
