// Stand-in for Minecraft's EffectRenderingInventoryScreen: lists the player's effects to the right of the container.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.client.extensions.common.IClientMobEffectExtensions;

public abstract class EffectRenderingInventoryScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    protected EffectRenderingInventoryScreen(T menu, Component title) {
        super(menu, title);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int x = leftPos + imageWidth + 2;
        int y = topPos;
        for (MobEffectInstance instance : minecraft.player.getActiveEffects()) {
            ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(instance.getEffect().value());
            graphics.fill(x, y, x + 120, y + 32, 0xFF8B8B8B);
            graphics.blit(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/mob_effect/" + id.getPath() + ".png"),
                    x + 6, y + 7, 0.0F, 0.0F, 18, 18, 18, 18);
            if (!IClientMobEffectExtensions.of(instance).renderInventoryText(instance, this, graphics, x, y, 0)) {
                // The level is always added as a plain number, as in "Speed 1"; the game adds a
                // numeral only from level II and shows minutes and seconds.
                String name = instance.getEffect().value().getDisplayName().getString() + " " + (instance.getAmplifier() + 1);
                graphics.drawString(font, name, x + 28, y + 6, 0xFFFFFFFF);
                graphics.drawString(font, instance.isInfiniteDuration() ? "**:**" : instance.getDuration() / 20 + "s", x + 28, y + 16, 0xFF7F7F7F);
            }
            y += 33;
        }
    }
}
