/*
 * Runs the medical window end to end in one fresh TestGame: opening it with H, selecting and
 * bandaging a wound, and dragging it, with the saved properties file read back after the drag. It
 * then minimizes, reopens and closes the window and checks where the title is drawn. The frame
 * helper renders the open screen when there is one and otherwise posts the HUD render event, so
 * the same text check covers both the window and its docked form.
 */
package com.qualania.fieldcare.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.qualania.fieldcare.TestGame;
import com.qualania.fieldcare.injury.TreatmentState;
import com.qualania.fieldcare.registry.ModItems;
import com.qualania.fieldcare.storage.InjuryDataAccess;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

class MedicalWindowTest {
    @TempDir
    static Path gameDir;

    /** Job 16: key H opens the window; a region click and a button treat; drag saves; minimize, Escape and H dock. */
    @Test
    void keyHOpensWindowThatTreatsTheClickedWoundMovesAndDocks() throws Exception {
        TestGame game = new TestGame(gameDir);
        Minecraft minecraft = game.minecraft;
        game.command("/fieldcare injury give Dev cut 3 left_arm");
        game.command("/fieldcare injury give Dev abrasion 2 left_arm");
        game.player.getInventory().add(new ItemStack(ModItems.BANDAGE.get(), 2));
        minecraft.pressKey(InputConstants.KEY_H);
        game.tick(1);
        assertInstanceOf(MedicalScreen.class, minecraft.screen);

        // The arm click moves the selection from the first injury to the abrasion, which is why
        // get(1) is the one the following button press bandages.
        minecraft.pressMouse(140, 100, 0);
        minecraft.pressMouse(250, 150, 0);
        assertEquals(TreatmentState.BANDAGED, InjuryDataAccess.get(game.player).activeInjuries().get(1).treatmentState());
        String frame = frame(minecraft, 185, 65);
        // One of the two bandages was used, so the supply label shows one left.
        assertTrue(frame.contains("|Abrasion@") && frame.contains("|Bandaged@") && frame.contains("|Bandage (1)@")
                && frame.contains("|Blood loss: "), frame);

        // Dragging from (150, 40) to (50, 60) moves the window by (-100, +20), from its default
        // (121, 31) to the saved (21, 51).
        minecraft.pressMouse(150, 40, 0);
        minecraft.dragMouse(50, 60, 0);
        minecraft.releaseMouse(50, 60, 0);
        assertEquals("21 51", saved("windowX") + " " + saved("windowY"));
        // This is the minimize button of the moved window. Minimizing closes the screen and saves
        // the side the window docks to.
        minecraft.pressMouse(247, 60, 0);
        assertNull(minecraft.screen);
        assertEquals("left", saved("dockSide"));
        assertTrue(frame(minecraft, 0, 0).contains("|Medical@7"));

        minecraft.pressKey(InputConstants.KEY_H);
        game.tick(1);
        // Reopened, the title is drawn at 28 rather than at the docked 7, so the window came back
        // at its saved place.
        assertTrue(frame(minecraft, 0, 0).contains("|Medical@28"));
        minecraft.pressKey(InputConstants.KEY_ESCAPE);
        assertNull(minecraft.screen);
        // While the window is open, H closes it back to the dock.
        minecraft.pressKey(InputConstants.KEY_H);
        game.tick(1);
        minecraft.pressKey(InputConstants.KEY_H);
        assertNull(minecraft.screen);
        assertTrue(frame(minecraft, 0, 0).contains("|Medical@7"));
    }

    /**
     * Reads the file from disk on each call, so each assertion sees what the game last wrote.
     */
    private static String saved(String key) throws Exception {
        Properties values = new Properties();
        try (Reader reader = Files.newBufferedReader(gameDir.resolve("config/fieldcare-window.properties"))) {
            values.load(reader);
        }
        return values.getProperty(key);
    }

    /** The texts one frame draws, as "|text@x", with the mouse at the given point. */
    private static String frame(Minecraft minecraft, int mouseX, int mouseY) {
        StringBuilder drawn = new StringBuilder();
        GuiGraphics graphics = new GuiGraphics(minecraft, 480, 270) {
            @Override
            public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
                drawn.append('|').append(text).append('@').append(x);
                return x;
            }
        };
        // With no screen open, the docked window is drawn by the HUD render event instead of by a
        // screen.
        if (minecraft.screen == null) {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        } else {
            minecraft.screen.render(graphics, mouseX, mouseY, 0.0F);
        }
        return drawn.toString();
    }
}
