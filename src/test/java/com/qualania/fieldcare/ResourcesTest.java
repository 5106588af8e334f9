/*
 * Checks the mod's resources against the code that uses them, in two tests. The first collects
 * every translation key the code builds, each with the number of arguments its caller passes, and
 * checks en_us.json for each text and its placeholder count. The second sends standard error to a
 * buffer and renders the inventory screen and the medical screen across every injury type,
 * treatment state and splint flag. It then asserts that no "Missing texture" warning was logged
 * and that each item's texture and model exist.
 */
package com.qualania.fieldcare;

import static java.util.Map.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.gson.Gson;
import com.qualania.fieldcare.client.MedicalScreen;
import com.qualania.fieldcare.injury.BodyRegion;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.InjuryType;
import com.qualania.fieldcare.injury.TreatmentState;
import com.qualania.fieldcare.registry.ModEffects;
import com.qualania.fieldcare.registry.ModItems;
import com.qualania.fieldcare.storage.InjuryDataAccess;
import com.qualania.fieldcare.system.InjuryCreationService;
import com.qualania.fieldcare.system.InjurySyncService;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.effect.MobEffectInstance;

class ResourcesTest {
    /**
     * Shared by both tests in the class, so the game directory is the same for each TestGame.
     */
    @TempDir
    static Path gameDir;

    /** Every key the code builds, with the number of arguments its call site passes. */
    @Test
    void everyTranslationKeyHasEnglishTextWithItsArguments() throws Exception {
        // The instance itself is unused; building it loads the mod so the registries and
        // description ids below resolve.
        new TestGame(gameDir);
        // Each count is the number of arguments the call site passes and must equal the
        // placeholders the English text takes.
        Map<String, Integer> keys = new HashMap<>(Map.ofEntries(
                entry("message.fieldcare.injury_received", 3), entry("message.fieldcare.injury_healed", 1),
                entry("message.fieldcare.rest_helped", 0), entry("message.fieldcare.bandage_applied", 2),
                entry("message.fieldcare.splint_applied", 1), entry("message.fieldcare.medkit_applied", 2),
                entry("message.fieldcare.no_untreated_injury", 0), entry("message.fieldcare.no_unsplinted_fracture", 0),
                entry("message.fieldcare.no_treatable_injury", 0), entry("message.fieldcare.bandage_dirty", 0),
                entry("message.fieldcare.wound_infected", 0), entry("message.fieldcare.splint_removed", 0),
                entry("message.fieldcare.bandage_removed", 0), entry("message.fieldcare.missing_treatment_item", 0),
                entry("message.fieldcare.incompatible_treatment", 0), entry("gui.fieldcare.medical_panel", 0),
                entry("gui.fieldcare.no_injuries", 0), entry("gui.fieldcare.select_wound", 0),
                entry("gui.fieldcare.window_instruction", 0), entry("gui.fieldcare.drag_instruction", 0),
                entry("gui.fieldcare.drop_to_apply", 0), entry("gui.fieldcare.region_severity", 2),
                entry("gui.fieldcare.healing_short", 1), entry("gui.fieldcare.wound_risk", 2),
                entry("gui.fieldcare.blood_loss", 1), entry("gui.fieldcare.treatment_supplies", 0),
                entry("gui.fieldcare.apply_bandage", 1), entry("gui.fieldcare.apply_medkit", 1),
                entry("gui.fieldcare.apply_splint", 1), entry("gui.fieldcare.remove_dressing", 0),
                entry("command.fieldcare.invalid_type", 0), entry("command.fieldcare.invalid_region", 0),
                entry("command.fieldcare.give.success", 4), entry("command.fieldcare.list.header", 2),
                entry("command.fieldcare.list.entry", 7), entry("command.fieldcare.list.details", 2),
                entry("command.fieldcare.bandage.success", 1), entry("command.fieldcare.dirty.success", 1),
                entry("command.fieldcare.infect.success", 1), entry("command.fieldcare.no_candidate", 1),
                entry("command.fieldcare.heal.success", 2), entry("command.fieldcare.clear.success", 2),
                entry("key.fieldcare.medical_window", 0), entry("key.categories.fieldcare", 0)));
        // Keys built from enum names follow each constant's serializedName, so adding a constant
        // adds a key to check.
        for (InjuryType type : InjuryType.values()) {
            keys.put("injury.fieldcare." + type.serializedName(), 0);
        }
        for (BodyRegion region : BodyRegion.values()) {
            keys.put("body_region.fieldcare." + region.serializedName(), 0);
        }
        // Severity keys are checked for the values 1 through 5.
        for (int severity = 1; severity <= 5; severity++) {
            keys.put("severity.fieldcare." + severity, 0);
        }
        for (TreatmentState state : TreatmentState.values()) {
            keys.put("treatment.fieldcare." + state.serializedName(), 0);
        }
        ModEffects.MANAGED_EFFECTS.forEach(effect -> keys.put(effect.get().getDescriptionId(), 0));
        for (var item : new net.minecraft.world.item.Item[]{ModItems.BANDAGE.get(), ModItems.USED_BANDAGE.get(), ModItems.MEDKIT.get(), ModItems.SPLINT.get()}) {
            keys.put(item.getDescriptionId(), 0);
        }

        // Reads the language file from the classpath as a plain map, and each value is cast to
        // String when checked.
        Map<?, ?> english = new Gson().fromJson(new InputStreamReader(getClass().getResourceAsStream(
                "/assets/fieldcare/lang/en_us.json"), StandardCharsets.UTF_8), Map.class);
        keys.forEach((key, arguments) -> {
            // A missing key fails with the key as its message, before the placeholder count is
            // compared.
            assertNotNull(english.get(key), key);
            assertEquals(arguments, placeholders((String) english.get(key)), key);
        });
    }

    /** Every wound icon the window and the panel can show, every effect icon, the body and the items. */
    @Test
    void everyTextureTheScreensAndEffectsDrawExists() {
        TestGame game = new TestGame(gameDir);
        // Buffers standard error so texture warnings printed during rendering can be searched
        // afterwards.
        ByteArrayOutputStream warnings = new ByteArrayOutputStream();
        PrintStream standardError = System.err;
        System.setErr(new PrintStream(warnings, true, StandardCharsets.UTF_8));
        try {
            // Each managed effect is added for 100 ticks, so its icon is drawn when the inventory
            // screen renders.
            ModEffects.MANAGED_EFFECTS.forEach(effect -> game.player.addEffect(new MobEffectInstance(effect, 100, 0)));
            game.minecraft.setScreen(new InventoryScreen(game.minecraft.player));
            game.minecraft.renderFrame();
            game.minecraft.setScreen(new MedicalScreen());
            // Renders one frame for each injury type, treatment state and splint flag combination,
            // so each wound icon the screen can choose is drawn.
            for (InjuryType type : InjuryType.values()) {
                for (TreatmentState state : TreatmentState.values()) {
                    for (boolean splint : new boolean[]{false, true}) {
                        // Cleared first, so the frame shows only the single injury made in this
                        // pass.
                        InjuryDataAccess.get(game.player).clear();
                        InjuryInstance injury = InjuryCreationService.give(game.player, type, 3, BodyRegion.TORSO);
                        injury.setTreatmentState(state);
                        injury.setSplintActive(splint);
                        // Syncing sends the changed state to the client, which the medical screen
                        // draws from.
                        InjurySyncService.sync(game.player);
                        game.minecraft.renderFrame();
                    }
                }
            }
        } finally {
            // Restores standard error even when rendering throws, so later output is not lost in
            // the buffer.
            System.setErr(standardError);
        }
        assertFalse(warnings.toString(StandardCharsets.UTF_8).contains("Missing texture"), warnings.toString(StandardCharsets.UTF_8));
        // Items are checked as files on the classpath, for both the texture and the model.
        for (String item : new String[]{"bandage", "used_bandage", "medkit", "splint"}) {
            assertNotNull(getClass().getResource("/assets/fieldcare/textures/item/" + item + ".png"), item);
            assertNotNull(getClass().getResource("/assets/fieldcare/models/item/" + item + ".json"), item);
        }
    }

    /** Arguments a text takes: %s in turn, %n$s by position; %% is a percent sign. */
    private static int placeholders(String text) {
        // Group 1 is an optional position and group 2 is "s" or "%". An escaped "%%" matches but
        // is not counted.
        Matcher matcher = Pattern.compile("%(?:(\\d+)\\$)?([s%])").matcher(text);
        TreeSet<Integer> positions = new TreeSet<>();
        int next = 1;
        while (matcher.find()) {
            if (matcher.group(2).equals("s")) {
                // For "%s hit %2$s for %s", the first %s takes position 1, %2$s gives 2 and the
                // last %s takes 2, so the set is {1, 2} and the count is 2.
                positions.add(matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) : next++);
            }
        }
        // Positions are counted once, so "%1$s and %1$s" takes one argument.
        return positions.size();
    }
}
