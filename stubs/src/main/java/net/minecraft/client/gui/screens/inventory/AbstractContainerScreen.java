// Stand-in for Minecraft's AbstractContainerScreen: a centred container box; the foreground pass is drawn at its origin.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public T getMenu() {
        return menu;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    public int getXSize() {
        return imageWidth;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only a flat grey box and the title are drawn here, where the game draws the background
        // texture, slots, items, labels and hover tooltips.
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        graphics.drawString(font, title, leftPos + 8, topPos + 6, 0xFF404040, false);
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0.0F);
        NeoForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Foreground(this, graphics, mouseX, mouseY));
        graphics.pose().popPose();
        if (!menu.getCarried().isEmpty()) {
            // The carried stack shows as its text at the cursor, where the game draws the item
            // itself.
            graphics.drawString(font, menu.getCarried().toString(), mouseX, mouseY, 0xFFFFFFFF);
        }
    }

    /** The carried stack goes back into the inventory when the screen closes. */
    @Override
    public void removed() {
        if (!menu.getCarried().isEmpty() && minecraft.player != null) {
            minecraft.player.getInventory().add(menu.getCarried());
            menu.setCarried(ItemStack.EMPTY);
        }
    }
}
