/*
 * Checks that a player's injuries outlive logging out, respawning and other player clones,
 * depending on the persist-after-death setting. It also checks that InjuryInstance save and load
 * round-trip, that load fills a missing body region and that missing keys fall back to defaults.
 * Injuries are compared by their saved tags, so every stored field counts.
 */
package com.qualania.fieldcare.injury;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualania.fieldcare.TestGame;
import com.qualania.fieldcare.config.FieldCareConfig;
import com.qualania.fieldcare.registry.ModEffects;
import com.qualania.fieldcare.storage.InjuryDataAccess;
import com.qualania.fieldcare.system.InjuryCreationService;
import com.qualania.fieldcare.system.TreatmentService;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

class InjurySaveTest {
    @TempDir
    static Path gameDir;

    /** Job 9: injuries survive relogging; death keeps them only when persisted; other clones always. */
    @Test
    void injuriesSurviveRelogAndDeathOnlyWhenPersisted() {
        TestGame game = new TestGame(gameDir);
        PlayerList players = game.server.getPlayerList();
        // The cut is bandaged, dirtied and partly healed so that its saved tag carries non-default
        // treatment and progress values.
        InjuryInstance cut = InjuryCreationService.give(game.player, InjuryType.CUT, 3, BodyRegion.LEFT_ARM);
        TreatmentService.applyBandageTo(game.player, cut);
        TreatmentService.makeDirty(game.player, cut);
        cut.addHealingProgress(1_000.0);

        // Logging in again builds a new ServerPlayer, so its injuries and the dirty-bandage effect
        // must come from saved data.
        players.logout(game.player);
        ServerPlayer player = players.login("Dev");
        assertEquals(List.of(cut.save()), saved(player));
        assertTrue(player.hasEffect(ModEffects.DIRTY_BANDAGE));

        // The setting is changed on the shared config, and the test sets it back to false before
        // it ends.
        FieldCareConfig.PERSIST_AFTER_DEATH.set(true);
        player.setHealth(0.0F);
        ServerPlayer reborn = players.respawn(player);
        assertEquals(List.of(cut.save()), saved(reborn));
        assertTrue(reborn.hasEffect(ModEffects.DIRTY_BANDAGE));

        FieldCareConfig.PERSIST_AFTER_DEATH.set(false);
        ServerPlayer returned = new ServerPlayer(game.server, game.server.overworld(), "Dev");
        // A clone that is not a death copies the injuries even with persistence off.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(returned, reborn, false));
        assertEquals(List.of(cut.save()), saved(returned));
        // A real death with persistence off leaves the respawned player with no injuries.
        reborn.setHealth(0.0F);
        assertEquals(List.of(), saved(players.respawn(reborn)));
    }

    /** Load gives back what save wrote; a missing region comes from the id; missing keys read low. */
    @Test
    void loadRestoresSavedInjuriesAndFillsWhatIsMissing() {
        InjuryInstance fracture = new InjuryInstance(InjuryType.FRACTURE, 4, 60_000L, BodyRegion.RIGHT_LEG);
        fracture.setTreatmentState(TreatmentState.BANDAGED);
        fracture.addHealingProgress(12.5);
        fracture.advanceAge(400L);
        // The tag holds 16 keys, so adding or dropping a saved field changes this count.
        assertEquals(16, fracture.save().getAllKeys().size());
        assertEquals(fracture.save(), InjuryInstance.load(fracture.save()).save());

        CompoundTag regionless = fracture.save();
        regionless.remove("bodyRegion");
        BodyRegion migrated = InjuryInstance.load(regionless).bodyRegion();
        assertEquals(BodyRegion.migrate(InjuryType.FRACTURE, fracture.id()), migrated);
        // Loading twice gives the same region, so the fallback depends only on the type and the
        // id.
        assertEquals(migrated, InjuryInstance.load(regionless).bodyRegion());
        // 200 random ids for frostbite must give exactly the four limbs: never the head or torso,
        // and each limb at least once.
        assertEquals(Set.of(BodyRegion.LEFT_ARM, BodyRegion.RIGHT_ARM, BodyRegion.LEFT_LEG, BodyRegion.RIGHT_LEG), migrations(InjuryType.FROSTBITE));

        // An empty tag loads as a severity-1 untreated cut that needs 1 tick, with no progress and
        // not healed.
        InjuryInstance bare = InjuryInstance.load(new CompoundTag());
        assertEquals(List.of(InjuryType.CUT, 1, 1L, TreatmentState.UNTREATED, 0.0, false),
                List.of(bare.type(), bare.severity(), bare.requiredHealingDuration(), bare.treatmentState(), bare.healingProgress(), bare.isHealed()));
    }

    private static List<CompoundTag> saved(ServerPlayer player) {
        return InjuryDataAccess.get(player).injuries().stream().map(InjuryInstance::save).toList();
    }

    private static Set<BodyRegion> migrations(InjuryType type) {
        return IntStream.range(0, 200).mapToObj(draw -> BodyRegion.migrate(type, UUID.randomUUID())).collect(Collectors.toSet());
    }
}
