/*
 * Boots the mod once through TestGame and checks in one test that its items, effects, attachment
 * type, network payloads, server config, key mapping and client effect extension are registered.
 * It also checks that the ingredients creative tab lists the four items in a fixed order.
 */
package com.qualania.fieldcare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualania.fieldcare.client.FieldCareKeyMappings;
import com.qualania.fieldcare.config.FieldCareConfig;
import com.qualania.fieldcare.registry.ModAttachments;
import com.qualania.fieldcare.registry.ModEffects;
import com.qualania.fieldcare.registry.ModItems;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

class ModStartTest {
    /**
     * Static so one game directory serves the whole class; TestGame sets it as the game directory
     * before loading.
     */
    @TempDir
    static Path gameDir;

    /** Job 1: the loader builds both entry classes and everything they register is in place. */
    @Test
    void loaderRegistersEverythingTheModOffers() {
        TestGame game = new TestGame(gameDir);

        assertEquals(ModItems.BANDAGE.get(), BuiltInRegistries.ITEM.get(ResourceLocation.parse("fieldcare:bandage")));
        // Counts only managed effects that have a registry key, so 27 means each of them was
        // registered.
        assertEquals(27, ModEffects.MANAGED_EFFECTS.stream().filter(effect -> BuiltInRegistries.MOB_EFFECT.getKey(effect.get()) != null).count());
        assertEquals(ModAttachments.PLAYER_INJURIES.get(), NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse("fieldcare:player_injuries")));
        // A payload passes if it is registered in either direction; the message names the one that
        // failed.
        for (String payload : List.of("sync_injuries", "apply_treatment", "remove_treatment")) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("fieldcare", payload);
            assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(id) || PayloadRegistrar.TO_SERVER.containsKey(id), payload);
        }
        // Takes the first config of the first loaded mod, which the asserts expect to be the
        // server config built from FieldCareConfig.SPEC.
        ModConfig config = ModLoader.getMods().getFirst().getConfigs().getFirst();
        assertEquals(ModConfig.Type.SERVER, config.type());
        assertEquals(FieldCareConfig.SPEC, config.spec());
        assertTrue(List.of(game.minecraft.options.keyMappings).contains(FieldCareKeyMappings.MEDICAL_WINDOW));
        assertTrue(new RegisterClientExtensionsEvent().isMobEffectRegistered(ModEffects.INFECTED_WOUND.get()));
        // Compares ids in display order, so a reordered or missing item fails the test.
        assertEquals(List.of("fieldcare:bandage", "fieldcare:used_bandage", "fieldcare:medkit", "fieldcare:splint"),
                CreativeModeTabs.TABS.get(CreativeModeTabs.INGREDIENTS).getDisplayItems().stream()
                        .map(ItemStack::getItem).map(BuiltInRegistries.ITEM::getKey).map(ResourceLocation::toString).toList());
    }
}
