package com.qualania.fieldcare.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Opens the medical window on its key and, while it is minimized, shows it docked as a title bar
 * at the saved screen edge.
 */
public final class MedicalWindowController {
    private static final int DOCK_HEIGHT = 18;

    private static boolean minimized;

    private MedicalWindowController() {
    }

    /**
     * Each press while no screen is open opens the window; a minimized window reopens this way.
     */
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        while (FieldCareKeyMappings.MEDICAL_WINDOW.consumeClick()) {
            if (minecraft.screen == null && minecraft.player != null) {
                minimized = false;
                minecraft.setScreen(new MedicalScreen());
            }
        }
    }

    static void minimize(MedicalScreen screen) {
        screen.saveMinimizedPosition();
        minimized = true;
        Minecraft.getInstance().setScreen(null);
    }

    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!minimized || minecraft.screen != null) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        Component title = Component.translatable("gui.fieldcare.medical_panel");
        int width = minecraft.font.width(title) + 14;
        int x = MedicalWindowState.dockSide() == MedicalWindowState.DockSide.LEFT
                ? 0
                : minecraft.getWindow().getGuiScaledWidth() - width;
        int y = MedicalWindowState.dockY();
        graphics.fill(x, y, x + width, y + DOCK_HEIGHT, 0xff263139);
        graphics.drawString(minecraft.font, title, x + 7, y + 6, 0xffe8ecef, false);
    }
}
