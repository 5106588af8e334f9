/*
 * Registers the bandage, used bandage, medkit and splint items and lists all four in the vanilla
 * Ingredients creative tab. register must receive the mod event bus because it both attaches the
 * deferred register and subscribes the tab listener.
 */
package com.qualania.fieldcare.registry;

import com.qualania.fieldcare.item.BandageItem;
import com.qualania.fieldcare.item.MedkitItem;
import com.qualania.fieldcare.item.SplintItem;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("fieldcare");

    /**
     * Bandages stack to 16 and splints to 8, and ApplyTreatmentPayload consumes them by shrinking
     * the found stack by one.
     */
    public static final DeferredItem<BandageItem> BANDAGE = ITEMS.registerItem(
            "bandage", BandageItem::new, new Item.Properties().stacksTo(16));
    public static final DeferredItem<Item> USED_BANDAGE =
            ITEMS.registerSimpleItem("used_bandage", new Item.Properties().stacksTo(16));
    /**
     * Giving the medkit durability 5 makes it unstackable with five uses, and
     * ApplyTreatmentPayload spends one point per treatment through hurtAndBreak.
     */
    public static final DeferredItem<MedkitItem> MEDKIT = ITEMS.registerItem(
            "medkit", MedkitItem::new, new Item.Properties().durability(5));
    public static final DeferredItem<SplintItem> SPLINT = ITEMS.registerItem(
            "splint", SplintItem::new, new Item.Properties().stacksTo(8));

    private ModItems() {
    }

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        bus.addListener(ModItems::addToCreativeTab);
    }

    private static void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Only the Ingredients tab gets these items, and they appear in the order accept is
        // called.
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            event.accept(BANDAGE);
            event.accept(USED_BANDAGE);
            event.accept(MEDKIT);
            event.accept(SPLINT);
        }
    }
}
