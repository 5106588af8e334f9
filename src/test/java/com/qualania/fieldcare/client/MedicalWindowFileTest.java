/*
 * Starts the game on a window properties file that holds an unreadable windowX, a dockY and an
 * unknown dockSide. The test then drags the window, reads back the saved file and checks where the
 * minimized window draws its title.
 */
package com.qualania.fieldcare.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.qualania.fieldcare.TestGame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

class MedicalWindowFileTest {
    @TempDir
    static Path gameDir;

    /** A bad or missing number falls back to the centre, a bad side to the right; the numbers read are kept. */
    @Test
    void badOrMissingValuesFallBackAndTheRestIsKept() throws Exception {
        Path file = gameDir.resolve("config/fieldcare-window.properties");
        Files.createDirectories(file.getParent());
        // The file is written before the TestGame is built, so it is what the game reads at start.
        Files.writeString(file, "windowX=abc\ndockY=40\ndockSide=middle\n");
        TestGame game = new TestGame(gameDir);
        Minecraft minecraft = game.minecraft;
        minecraft.pressKey(InputConstants.KEY_H);
        game.tick(1);

        // A 10-pixel drag from the fallback centre 121 gives windowX 131. windowY keeps its
        // default of 31, and dockY 40 is written back as it was read.
        minecraft.pressMouse(150, 40, 0);
        minecraft.dragMouse(160, 40, 0);
        minecraft.releaseMouse(160, 40, 0);
        List<String> saved = Files.readAllLines(file);
        assertTrue(saved.containsAll(List.of("windowX=131", "windowY=31", "dockY=40", "dockSide=right")), saved::toString);

        // This point is the window origin (131, 31) plus the offset (226, 9) at which
        // MedicalWindowTest minimizes the window, so this press minimizes it.
        minecraft.pressMouse(357, 40, 0);
        StringBuilder drawn = new StringBuilder();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(minecraft, 480, 270) {
            @Override
            public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
                drawn.append(text).append('@').append(x).append(',').append(y);
                return x;
            }
        }));
        // The drawn texts are joined with no separator, so this equality also requires the overlay
        // to draw exactly one string.
        assertEquals("Medical@431,37", drawn.toString());
    }
}
