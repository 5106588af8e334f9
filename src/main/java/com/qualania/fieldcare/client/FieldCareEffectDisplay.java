/*
 * Client-only entry point that wires client hooks: on the mod bus it registers effect render
 * extensions and key mappings, and on the game bus it forwards client ticks and GUI rendering to
 * MedicalWindowController.
 */
package com.qualania.fieldcare.client;

import com.qualania.fieldcare.FieldCare;
import com.qualania.fieldcare.registry.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.extensions.common.IClientMobEffectExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = FieldCare.MOD_ID, dist = Dist.CLIENT)
public final class FieldCareEffectDisplay {
    public FieldCareEffectDisplay(IEventBus modBus) {
        modBus.addListener(FieldCareEffectDisplay::registerExtensions);
        modBus.addListener(FieldCareKeyMappings::register);
        NeoForge.EVENT_BUS.addListener(MedicalWindowController::onClientTick);
        NeoForge.EVENT_BUS.addListener(MedicalWindowController::onRenderGui);
    }

    private static void registerExtensions(RegisterClientExtensionsEvent event) {
        event.registerMobEffect(new IClientMobEffectExtensions() {
            @Override
            public boolean renderInventoryText(
                    MobEffectInstance instance,
                    EffectRenderingInventoryScreen<?> screen,
                    GuiGraphics graphics,
                    int x,
                    int y,
                    int blitOffset
            ) {
                Font font = Minecraft.getInstance().font;
                // Draws only the effect's display name, in white, 28 pixels right and 11 down from
                // the entry origin; returning true marks the text as handled, so the default name
                // and duration text is not drawn.
                graphics.drawString(font, instance.getEffect().value().getDisplayName(), x + 28, y + 11, 0xFFFFFF);
                return true;
            }
        }, ModEffects.MANAGED_EFFECTS.stream().map(holder -> holder.get()).toArray(MobEffect[]::new));
    }
}
