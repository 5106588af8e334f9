package com.qualania.fieldcare.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualania.fieldcare.TestGame;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.TreatmentState;
import com.qualania.fieldcare.registry.ModItems;
import com.qualania.fieldcare.storage.InjuryDataAccess;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.item.ItemStack;

/** The inventory at (152, 52); the panel left of it at (28, 52), its left arm around (65, 100). */
class InventoryScreenTest {
    @TempDir
    static Path gameDir;
    static TestGame game;
    static Minecraft minecraft;

    @BeforeAll
    static void start() {
        game = new TestGame(gameDir);
        minecraft = game.minecraft;
    }

    /** Job 17: a region click selects, a dropped supply treats that wound, remove takes a bandage off, closing clears. */
    @Test
    void panelBesideInventorySelectsTreatsDroppedSupplyAndRemovesDressing() {
        List<InjuryInstance> injuries = open("cut 3 left_arm", "abrasion 2 left_arm");
        assertTrue(frame().contains("|Medical@-118"));
        minecraft.pressMouse(65, 100, 0);
        assertTrue(frame().contains("|Cut@"));
        ItemStack carried = new ItemStack(ModItems.MEDKIT.get());
        ItemStack spare = new ItemStack(ModItems.MEDKIT.get());
        game.player.getInventory().setItem(9, spare);
        game.player.inventoryMenu.setCarried(carried);
        minecraft.releaseMouse(65, 100, 0);
        assertEquals(TreatmentState.MEDICALLY_TREATED, injuries.get(0).treatmentState());
        assertEquals(1, carried.getDamageValue() + spare.getDamageValue());

        game.command("/fieldcare injury bandage Dev");
        minecraft.setScreen(new InventoryScreen(minecraft.player));
        assertTrue(frame().contains("|Select a wound@"));
        minecraft.pressMouse(65, 100, 0);
        minecraft.pressMouse(65, 100, 0);
        minecraft.pressMouse(80, 210, 0);
        assertEquals(TreatmentState.UNTREATED, injuries.get(1).treatmentState());
        assertEquals("[action bar] Bandage removed", game.lastMessage());
    }

    /** Job 18: the mod's effects list their name alone, with no level or duration. */
    @Test
    void modEffectListsOnlyItsName() {
        open("cut 3 left_arm");
        game.command("/fieldcare injury infect Dev");
        String frame = frame();
        assertTrue(frame.contains("|Infected Wound@") && !frame.contains("**:**"), frame);
    }

    /** With the recipe book showing, the panel and its hit tests move to the right of the inventory. */
    @Test
    void panelMovesRightWhileRecipeBookShows() {
        open("cut 3 left_arm");
        ((InventoryScreen) minecraft.screen).getRecipeBookComponent().setVisible(true);
        assertTrue(frame().contains("|Medical@186"));
        minecraft.pressMouse(365, 100, 0);
        assertTrue(frame().contains("|Cut@"));
    }

    /** A carried supply that fits no wound of the region treats nothing and asks nothing of the server. */
    @Test
    void supplyDroppedWhereNoWoundTakesItTreatsNothing() {
        List<InjuryInstance> injuries = open("cut 3 left_arm");
        int messages = game.player.receivedMessages.size();
        game.player.inventoryMenu.setCarried(new ItemStack(ModItems.SPLINT.get()));
        minecraft.releaseMouse(65, 100, 0);
        assertEquals(messages, game.player.receivedMessages.size());
        assertEquals(TreatmentState.UNTREATED, injuries.getFirst().treatmentState());
    }

    private static List<InjuryInstance> open(String... injuries) {
        game.command("/fieldcare injury clear Dev");
        for (String injury : injuries) {
            game.command("/fieldcare injury give Dev " + injury);
        }
        minecraft.setScreen(new InventoryScreen(minecraft.player));
        return InjuryDataAccess.get(game.player).activeInjuries();
    }

    /** The texts the inventory screen draws, as "|text@x" (x from the container origin in the panel). */
    private static String frame() {
        StringBuilder drawn = new StringBuilder();
        minecraft.screen.render(new GuiGraphics(minecraft, 480, 270) {
            @Override
            public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
                drawn.append('|').append(text).append('@').append(x);
                return x;
            }
        }, 0, 0, 0.0F);
        return drawn.toString();
    }
}
