/*
 * Exercises the /fieldcare injury command tree on a shared server. It checks each subcommand's
 * return value and last chat line, the refusal of bad arguments, the permission level and tab
 * completion. assertCommand checks the result and the message together. suggestions runs the
 * server's own dispatcher with a chosen source, so the completions follow that source's permission
 * level. The TestGame is shared, so state left by one test is seen by the next.
 */
package com.qualania.fieldcare.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import com.qualania.fieldcare.TestGame;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.TreatmentState;
import com.qualania.fieldcare.storage.InjuryDataAccess;
import com.qualania.fieldcare.system.InjuryCreationService;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.commands.CommandSourceStack;

class FieldCareCommandsTest {
    @TempDir
    static Path gameDir;
    static TestGame game;

    @BeforeAll
    static void start() {
        game = new TestGame(gameDir);
    }

    /**
     * Parses the input for the given source and waits on the completion future. The list keeps the
     * dispatcher's order, which the exact-list assertions below depend on.
     */
    private static List<String> suggestions(String input, CommandSourceStack source) {
        CommandDispatcher<CommandSourceStack> dispatcher = game.server.getCommands().getDispatcher();
        return dispatcher.getCompletionSuggestions(dispatcher.parse(input, source)).join().getList().stream().map(Suggestion::getText).toList();
    }

    private static List<InjuryInstance> injuries() {
        return InjuryDataAccess.get(game.player).activeInjuries();
    }

    private static void assertCommand(int result, String message, String command) {
        assertEquals(result, game.command(command), command);
        assertEquals(message, game.lastMessage(), command);
    }

    /** Job 14: each subcommand, typed as a player types it, works on the named player with its message and result. */
    @Test
    void subcommandsWorkOnTheNamedPlayer() {
        assertCommand(1, "[chat] Gave Dev an injury: Cut of severity 3 on Left Arm", "/fieldcare injury give Dev cut 3 left_arm");
        // With no severity or region the injury gets severity 1 and a region the command chooses.
        // The expected message is therefore built from the region the injury actually got.
        game.command("/fieldcare injury give Dev bite_wound");
        InjuryInstance cut = injuries().get(0), bite = injuries().get(1);
        String biteRegion = InjuryCreationService.regionDisplay(bite.bodyRegion()).getString();
        assertEquals("[chat] Gave Dev an injury: Bite Wound of severity 1 on " + biteRegion, game.lastMessage());

        // list returns the number of injuries. It prints a header, one line per injury and, after
        // the bite wound, an indented line with dirt and infection risk.
        assertEquals(2, game.command("/fieldcare injury list Dev"));
        List<String> received = game.player.receivedMessages;
        assertEquals(List.of("[chat] Injuries of Dev: 2", "[chat] 1. Cut on Left Arm, Serious (3), Untreated, 0% healed",
                "[chat] 2. Bite Wound on " + biteRegion + ", Minor (1), Untreated, 0% healed", "[chat]    Dirt 34%, infection risk 13%"),
                received.subList(received.size() - 4, received.size()));

        // bandage, dirty and infect name no injury, and here all three act on the cut, the first
        // injury, moving it through bandaged, dirty bandage and infected.
        assertCommand(1, "[chat] Bandaged an injury of Dev", "/fieldcare injury bandage Dev");
        assertEquals(TreatmentState.BANDAGED, cut.treatmentState());
        assertCommand(1, "[chat] Dirtied a dressing of Dev", "/fieldcare injury dirty Dev");
        assertEquals(TreatmentState.DIRTY_BANDAGE, cut.treatmentState());
        assertCommand(1, "[chat] Infected an injury of Dev", "/fieldcare injury infect Dev");
        assertEquals(TreatmentState.INFECTED, cut.treatmentState());
        assertCommand(1, "[chat] Healed Dev by 1000.5", "/fieldcare injury heal Dev 1000.5");
        assertEquals(1000.5, cut.healingProgress());
        // clear returns how many injuries it removed.
        assertCommand(2, "[chat] Cleared injuries of Dev: 2", "/fieldcare injury clear Dev");
        assertTrue(injuries().isEmpty());
    }

    /** Unknown names are refused with their own message, numbers out of range by the argument types; nothing is created. */
    @Test
    void badArgumentsAreRefusedAndNoCandidateReturnsZero() {
        // Starts from no injuries, so the isEmpty check below shows that the refused commands
        // created nothing.
        game.command("/fieldcare injury clear Dev");
        assertCommand(0, "[chat] [error] Unknown injury type", "/fieldcare injury give Dev laceration 2 head");
        assertCommand(0, "[chat] [error] Unknown body region", "/fieldcare injury give Dev cut 2 tail");
        // Severity 0, severity 6 and a negative heal amount are rejected by the argument parser,
        // and only the error prefix of its message is checked.
        for (String command : List.of("give Dev cut 0", "give Dev cut 6 head", "heal Dev -1")) {
            assertEquals(0, game.command("/fieldcare injury " + command));
            assertTrue(game.lastMessage().startsWith("[chat] [error] "), game.lastMessage());
        }
        assertTrue(injuries().isEmpty());

        for (String command : List.of("bandage", "dirty", "infect")) {
            assertCommand(0, "[chat] Dev has no matching injury", "/fieldcare injury " + command + " Dev");
        }
        // heal with no injuries still prints its message, reporting 0.0, and returns 0.
        assertCommand(0, "[chat] Healed Dev by 0.0", "/fieldcare injury heal Dev 5");
    }

    /** The tree needs level 2 to be run or seen; type names and, after a severity, region names are suggested. */
    @Test
    void treeNeedsLevelTwoAndSuggestsNames() {
        // Of levels 1 and 2, only level 2 sees the root in the suggestions for f. The give
        // command's result, level - 1, is 0 for level 1 and 1 for level 2.
        for (int level = 1; level <= 2; level++) {
            game.server.getPlayerList().op("Guest" + level, level);
            CommandSourceStack source = game.server.getPlayerList().login("Guest" + level).createCommandSourceStack();
            assertEquals(level == 2 ? List.of("fieldcare") : List.of(), suggestions("f", source));
            assertEquals(level - 1, game.server.getCommands().performPrefixedCommand(source, "/fieldcare injury give Guest" + level + " cut"));
        }
        CommandSourceStack dev = game.player.createCommandSourceStack();
        // Suggestions come without the leading slash and in alphabetical order.
        assertEquals(List.of("abrasion", "bite_wound", "bruise", "burn", "cut", "fracture", "frostbite", "puncture_wound"),
                suggestions("fieldcare injury give Dev ", dev));
        assertEquals(List.of("head", "left_arm", "left_leg", "right_arm", "right_leg", "torso"),
                suggestions("fieldcare injury give Dev cut 3 ", dev));
    }
}
