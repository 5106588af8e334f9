// Stand-in for NeoForge's IClientMobEffectExtensions: how an effect draws its text in the inventory.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.world.effect.MobEffectInstance;

public interface IClientMobEffectExtensions {
    IClientMobEffectExtensions DEFAULT = new IClientMobEffectExtensions() {
    };

    /** The extension registered for the instance's effect, or the default one. */
    static IClientMobEffectExtensions of(MobEffectInstance instance) {
        return RegisterClientExtensionsEvent.MOB_EFFECTS.getOrDefault(instance.getEffect().value(), DEFAULT);
    }

    /** True when the text was drawn here and the game's own name and duration must be skipped. */
    default boolean renderInventoryText(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen, GuiGraphics graphics, int x, int y, int blitOffset) {
        return false;
    }
}
