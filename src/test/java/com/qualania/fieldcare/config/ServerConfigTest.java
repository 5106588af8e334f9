/*
 * Writes a server config file that switches off injury chance, debug commands, penalties and
 * bleeding, sets the cut healing ticks and keeps injuries after death. It then checks one
 * observable effect of each value on a fresh TestGame.
 */
package com.qualania.fieldcare.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.qualania.fieldcare.TestGame;
import com.qualania.fieldcare.injury.BodyRegion;
import com.qualania.fieldcare.injury.InjuryType;
import com.qualania.fieldcare.storage.InjuryDataAccess;
import com.qualania.fieldcare.system.InjuryCreationService;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.ai.attributes.Attributes;

class ServerConfigTest {
    /** Job 15: the values in serverconfig/fieldcare-server.toml, read at server start, drive the rules that read them. */
    @Test
    void serverConfigFileDrivesTheRules(@TempDir Path gameDir) throws IOException {
        Files.createDirectories(gameDir.resolve("serverconfig"));
        Files.writeString(gameDir.resolve("serverconfig/fieldcare-server.toml"), """
                [injuries]
                chanceMultiplier = 0.0
                [healing]
                cutHealingTicks = 1000
                [gameplay]
                debugCommands = false
                persistInjuriesAfterDeath = true
                injuryPenalties = false
                bleedingEnabled = false
                """);
        // The game is built after the file is written, so the server reads these values as it
        // starts.
        TestGame game = new TestGame(gameDir);

        // With debugCommands false the command tree is absent, so the command fails to parse and
        // nothing completes for f.
        assertEquals(0, game.command("/fieldcare injury list Dev"));
        assertTrue(game.lastMessage().startsWith("[chat] [error] Unknown or incomplete command"));
        CommandDispatcher<CommandSourceStack> dispatcher = game.server.getCommands().getDispatcher();
        assertTrue(dispatcher.getCompletionSuggestions(dispatcher.parse("f", game.player.createCommandSourceStack())).join().isEmpty());

        // A 19-point fall with chanceMultiplier 0 creates no injury. Health is then restored so
        // the bleeding check below starts from 20.
        game.player.hurt(game.player.damageSources().fall(), 19);
        assertTrue(InjuryDataAccess.get(game.player).activeInjuries().isEmpty());
        game.player.setHealth(20);

        assertEquals(2000, InjuryCreationService.give(game.player, InjuryType.CUT, 5, BodyRegion.LEFT_ARM).requiredHealingDuration());
        InjuryCreationService.give(game.player, InjuryType.FRACTURE, 5, BodyRegion.LEFT_LEG);
        // Over 400 ticks a severity-5 cut costs no health because bleeding is off. A severity-5
        // leg fracture leaves movement speed at the player's base of 0.1 because penalties are
        // off.
        game.tick(400);
        assertEquals(20, game.player.getHealth());
        assertEquals(0.1, game.player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);

        // respawn returns a new player object, which replaces game.player. Both injuries carry
        // over because persistInjuriesAfterDeath is true.
        game.player = game.server.getPlayerList().respawn(game.player);
        assertEquals(2, InjuryDataAccess.get(game.player).activeInjuries().size());
    }
}
