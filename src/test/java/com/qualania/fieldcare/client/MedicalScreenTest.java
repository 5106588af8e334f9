/*
 * Checks the medical screen's body-image hit tests and its treatment buttons. Each check presses
 * the mouse at fixed screen points, then looks at which wound name a rendered frame draws or which
 * treatment state an injury ends in. One TestGame serves both tests, and give resets only the
 * player's injuries before opening a fresh MedicalScreen, so items and abilities set by one test
 * stay for the other.
 */
package com.qualania.fieldcare.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualania.fieldcare.TestGame;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.TreatmentState;
import com.qualania.fieldcare.registry.ModItems;
import com.qualania.fieldcare.storage.InjuryDataAccess;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/** The window at its default place (121, 31): body image at (133, 60), buttons from x 210. */
class MedicalScreenTest {
    @TempDir
    static Path gameDir;
    static TestGame game;

    @BeforeAll
    static void start() {
        game = new TestGame(gameDir);
    }

    /** Overlapping bounds go to the first region declared; clicks cycle a region's wounds and wrap. */
    @Test
    void regionClicksSelectByDeclarationOrderAndCycleWithinTheRegion() {
        // Three wounds share the left arm. The expected order Abrasion, Bruise, Cut shows each arm
        // click moving to the next wound there and wrapping after the third.
        give("cut 3 left_arm", "abrasion 2 left_arm", "bruise 1 left_arm", "burn 2 head", "frostbite 1 left_leg", "bite_wound 2 right_leg");
        assertSelectedAfterClick("Abrasion", 140, 100);
        assertSelectedAfterClick("Bruise", 140, 100);
        assertSelectedAfterClick("Cut", 140, 100);
        // The head has one wound, so clicking it at a second point keeps Burn selected.
        assertSelectedAfterClick("Burn", 163, 78);
        assertSelectedAfterClick("Burn", 138, 65);
        // Coming back to the arm from another region selects its first wound, Cut, instead of
        // continuing the earlier cycle.
        assertSelectedAfterClick("Cut", 140, 100);
        // x 165 and x 166 lie one pixel apart and land in different leg regions, so shifting
        // either region's bounds by a pixel changes these two expectations.
        assertSelectedAfterClick("Frostbite", 165, 120);
        assertSelectedAfterClick("Bite Wound", 166, 120);
    }

    /** A button acts only when the selected wound takes its supply and one is held (or in creative). */
    @Test
    void buttonsActOnlyWhenTheSelectedWoundTakesAHeldSupply() {
        give("cut 3 left_arm");
        InjuryInstance cut = InjuryDataAccess.get(game.player).activeInjuries().getFirst();
        game.player.getInventory().add(new ItemStack(ModItems.SPLINT.get()));
        int messages = game.player.receivedMessages.size();
        // Neither press acts: no bandage is held and the cut takes no splint, so no message is
        // sent and the cut stays untreated.
        game.minecraft.pressMouse(250, 150, 0);
        game.minecraft.pressMouse(250, 195, 0);
        assertEquals(messages, game.player.receivedMessages.size());
        assertEquals(TreatmentState.UNTREATED, cut.treatmentState());

        // In creative the bandage button works with no bandage in the inventory; the remove press
        // afterwards works outside creative and with no item.
        game.player.getAbilities().instabuild = true;
        game.minecraft.pressMouse(250, 150, 0);
        assertEquals(TreatmentState.BANDAGED, cut.treatmentState());
        game.player.getAbilities().instabuild = false;
        game.minecraft.pressMouse(250, 220, 0);
        assertEquals(TreatmentState.UNTREATED, cut.treatmentState());
        game.player.getInventory().add(new ItemStack(ModItems.MEDKIT.get()));
        game.minecraft.pressMouse(250, 175, 0);
        assertEquals(TreatmentState.MEDICALLY_TREATED, cut.treatmentState());
    }

    private static void give(String... injuries) {
        game.command("/fieldcare injury clear Dev");
        for (String injury : injuries) {
            game.command("/fieldcare injury give Dev " + injury);
        }
        game.minecraft.setScreen(new MedicalScreen());
    }

    private static void assertSelectedAfterClick(String name, int x, int y) {
        game.minecraft.pressMouse(x, y, 0);
        StringBuilder drawn = new StringBuilder();
        // The frame is rendered with the mouse at the click point, and only the drawn texts are
        // recorded. Because each text is wrapped in a leading bar and a trailing at sign, the name
        // must match a whole drawn string.
        game.minecraft.screen.render(new GuiGraphics(game.minecraft, 480, 270) {
            @Override
            public int drawString(Font font, String text, int textX, int textY, int color, boolean dropShadow) {
                drawn.append('|').append(text).append('@');
                return textX;
            }
        }, x, y, 0.0F);
        assertTrue(drawn.toString().contains("|" + name + "@"), drawn::toString);
    }
}
