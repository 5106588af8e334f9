/*
 * Runs a TestGame server tick by tick against one shared player and checks what existing injuries
 * do over time: healing, penalties, exhaustion, bleeding, bandage dirt and infection, rest and
 * warning effects. The game and player are static and shared, so reset clears injuries, stops
 * rain, rereads the server config file and moves to the next multiple of 200 ticks before every
 * test. Helpers create and treat injuries through the services and read results back from the
 * injury records, attributes, health and last message.
 */
package com.qualania.fieldcare.system;

import static com.qualania.fieldcare.injury.BodyRegion.*;
import static com.qualania.fieldcare.injury.InjuryType.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualania.fieldcare.TestGame;
import com.qualania.fieldcare.client.ClientInjuryState;
import com.qualania.fieldcare.config.FieldCareConfig;
import com.qualania.fieldcare.injury.BodyRegion;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.InjuryType;
import com.qualania.fieldcare.injury.TreatmentState;
import com.qualania.fieldcare.registry.ModEffects;
import com.qualania.fieldcare.storage.InjuryDataAccess;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

class InjuriesOverTimeTest {
    @TempDir
    static Path gameDir;
    static TestGame game;
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        // Built once; every test changes this same server and player, so reset must run before
        // each one.
        game = new TestGame(gameDir);
        player = game.player;
    }

    /** No injuries, config reread, no rain, at a multiple of 200 ticks where all cadences meet. */
    @BeforeEach
    void reset() {
        InjuryDataAccess.get(player).clear();
        player.serverLevel().setWeatherParameters(0, 0, false, false);
        FieldCareConfig.SPEC.load(gameDir.resolve("serverconfig/fieldcare-server.toml"));
        // Ticks to the next multiple of 200: at tickCount 130 it ticks 70, and at tickCount 400 it
        // ticks a full 200, never 0.
        game.tick(200 - player.tickCount % 200);
    }

    /** Job 3: a bandaged cut heals faster than an untreated one; healed ones are announced and removed. */
    @Test
    void bandagedCutHealsFasterAndIsAnnounced() {
        FieldCareConfig.CUT_HEALING_TICKS.set(200);
        InjuryInstance bandaged = bandaged(CUT, 2);
        InjuryInstance untreated = give(CUT, 2, LEFT_ARM);
        game.tick(160);
        // Per 40 ticks, well fed: bandaged 40 * 1.2 * 1.075 of 250, untreated 40 * 0.15 * 1.2 * 0.75.
        assertEquals(206.4, bandaged.healingProgress(), 1e-9);
        assertEquals(21.6, untreated.healingProgress(), 1e-9);
        // The fifth step takes the bandaged cut to 258, past 250, so it is removed and announced,
        // leaving the untreated one at 27.
        game.tick(40);
        assertEquals(List.of(untreated), InjuryDataAccess.get(player).injuries());
        assertEquals("[action bar] Cut has healed", game.lastMessage());
    }

    /** Job 4: severity 5 fractures slow legs and arms by the capped amounts and shrink heals; off lifts all. */
    @Test
    void penaltiesFollowInjuriesUpToTheirCapsAndLiftWhenOff() {
        give(FRACTURE, 5, LEFT_LEG);
        give(FRACTURE, 5, RIGHT_LEG);
        give(FRACTURE, 5, LEFT_ARM);
        give(FRACTURE, 5, RIGHT_ARM);
        game.tick(20);
        // Expected values are the vanilla bases (speed 0.1, jump 0.42, attack speed 4, break speed
        // 1) times the capped factors; a heal of 5 then adds only 4.
        assertAttributes(0.1 * 0.75, 0.42 * 0.65, 4.0 * 0.75, 1.0 * 0.70);
        assertEquals(4.0F, healthGainedFrom(5.0F), 1e-5);

        FieldCareConfig.INJURY_PENALTIES.set(false);
        game.tick(20);
        assertAttributes(0.1, 0.42, 4.0, 1.0);
        assertEquals(5.0F, healthGainedFrom(5.0F), 1e-5);
    }

    /** Exhaustion every 200 ticks is at most 0.08, heals keep 35%, strength applies before the caps. */
    @Test
    void exhaustionHealingFloorAndStrength() {
        for (int bite = 0; bite < 5; bite++) {
            give(BITE_WOUND, 5, TORSO);
        }
        float exhaustion = player.getFoodData().getExhaustionLevel();
        game.tick(200);
        assertEquals(exhaustion + 0.08F, player.getFoodData().getExhaustionLevel(), 1e-6);
        // A heal of 10 keeps 3.5, the 35% floor.
        assertEquals(3.5F, healthGainedFrom(10.0F), 1e-5);

        InjuryDataAccess.get(player).clear();
        FieldCareConfig.PENALTY_STRENGTH.set(0.5);
        give(FRACTURE, 5, LEFT_LEG);
        give(FRACTURE, 5, RIGHT_LEG);
        game.tick(20);
        // Legs only, so attack and break speeds stay at their base values.
        assertAttributes(0.1 * 0.84, 0.42 * 0.72, 4.0, 1.0);
    }

    /** Job 5: a severity 5 cut bleeds every 300 ticks down to 4 health; the client sees level 5. */
    @Test
    void bleedingPulsesAtItsIntervalDownToTheFloor() {
        assertEquals(300, bleedingInterval(5, 0));
        assertEquals(19.0F, player.getHealth());
        assertFalse(ActivityTracker.isRecentlyStrained(player));
        assertEquals(5, ClientInjuryState.bloodLossLevel());
        // Just above the floor: one pulse within the next 300 ticks must stop at exactly 4.0.
        player.setHealth(4.3F);
        game.tick(300);
        assertEquals(4.0F, player.getHealth(), 1e-6);
    }

    /** Score over 0.2: 800 ticks, from 1: 600, from 2: 400, from 3.5: 300; times the multiplier. */
    @Test
    void bleedingIntervalFollowsTheScore() {
        // Pairs are (untreated, bandaged) severities; a bandaged 2 alone gives 1000, the helper's
        // no-pulse limit.
        assertEquals(List.of(1000, 800, 600, 400, 300),
                List.of(bleedingInterval(0, 2), bleedingInterval(0, 5), bleedingInterval(1, 0), bleedingInterval(2, 0), bleedingInterval(3, 5)));
        FieldCareConfig.BLEEDING_INTERVAL_MULTIPLIER.set(1.5);
        assertEquals(900, bleedingInterval(1, 0));
        FieldCareConfig.BLEEDING_INTERVAL_MULTIPLIER.set(0.3);
        // 300 * 0.3 would be 90, yet the test expects 100 for the severity 5 cut.
        assertEquals(100, bleedingInterval(5, 0));
    }

    /** Job 6: exposed bandages get dirty, dirty wounds infected, bruises never. */
    @Test
    void bandagesGetDirtyAndDirtyWoundsInfected() {
        FieldCareConfig.BASE_DIRTY_BANDAGE_CHANCE.set(0.05);
        player.serverLevel().setWeatherParameters(0, 6000, true, false);
        InjuryInstance cut = bandaged(CUT, 2);
        long seed = 0;
        // Searches from seed 0 for the first seed whose first nextDouble is at least 0.75, so the
        // seeded player's first roll misses the 0.15 chance.
        while (RandomSource.create(seed).nextDouble() < 0.75) {
            seed++;
        }
        player.getRandom().setSeed(seed);
        game.tick(100);
        // Chance 0.05 * 3 for rain; dirt grows by min(0.04, chance / 2); this roll misses.
        assertEquals(List.of(TreatmentState.BANDAGED, 0.04), List.of(cut.treatmentState(), cut.dirtiness()));
        // 10,000 is only a limit; tickUntil fails the test if the bandage is not dirty by then.
        tickUntil(() -> cut.treatmentState() == TreatmentState.DIRTY_BANDAGE, 10_000);
        assertEquals("[action bar] A bandage has become dirty", game.lastMessage());

        InjuryInstance bruise = bandaged(BRUISE, 2);
        TreatmentService.makeDirty(player, bruise);
        FieldCareConfig.INFECTION_PROGRESSION_RATE.set(0.25);
        tickUntil(() -> cut.treatmentState() == TreatmentState.INFECTED, 100_000);
        assertEquals("[action bar] A wound has become infected", game.lastMessage());
        assertEquals(List.of(1.0, 0.0), List.of(cut.infectionRisk(), bruise.infectionRisk()));
    }

    /** Job 7: waking after 80 ticks asleep adds 5% (dirty: 1%); after 60 nothing. */
    @Test
    void restingEightyTicksHelpsOnWaking() {
        // A very long healing time makes ordinary healing during sleep tiny next to the waking
        // bonus.
        FieldCareConfig.CUT_HEALING_TICKS.set(2_400_000);
        InjuryInstance clean = give(CUT, 2, TORSO);
        InjuryInstance dirty = bandaged(CUT, 2);
        TreatmentService.makeDirty(player, dirty);
        sleep(60);
        assertTrue(clean.healingProgress() < 100.0);
        sleep(80);
        // The asserts imply a target of 3,000,000: 5% is 150,000 for the clean cut, 1% is 30,000
        // for the dirty one, and 100 of slack covers ordinary healing.
        assertEquals(150_000.0, clean.healingProgress(), 100.0);
        assertEquals(30_000.0, dirty.healingProgress(), 100.0);
        assertEquals("[action bar] Resting helped your wounds heal", game.lastMessage());
    }

    /** Job 8: warning effects at 10 + least healed percent, gone when not due, back on a dimension change. */
    @Test
    void warningEffectsShowHealingPercentAndFollowTheWounds() {
        InjuryInstance half = bandaged(CUT, 2);
        InjuryInstance fifth = bandaged(CUT, 2);
        // 7,500 and 3,000 act as 50% and 20%: the amplifier is 10 plus the least healed percent,
        // 20.
        half.addHealingProgress(7_500.0);
        fifth.addHealingProgress(3_000.0);
        TreatmentService.makeDirty(player, half);
        TreatmentService.makeDirty(player, fifth);
        assertEquals(30, player.getEffect(ModEffects.DIRTY_BANDAGE).getAmplifier());
        assertTrue(player.getEffect(ModEffects.DIRTY_BANDAGE).isInfiniteDuration());

        TreatmentService.infect(player, half);
        TreatmentService.applyMedkitTo(player, fifth);
        assertFalse(player.hasEffect(ModEffects.DIRTY_BANDAGE));
        // Removed by hand to check that it returns after the move to the Nether, at 10 + 50 = 60
        // from the half-healed cut.
        player.removeEffect(ModEffects.INFECTED_WOUND);
        player.teleportTo(game.server.getLevel(Level.NETHER), 0.0, 64.0, 0.0, 0.0F, 0.0F);
        assertEquals(60, player.getEffect(ModEffects.INFECTED_WOUND).getAmplifier());
    }

    private static InjuryInstance give(InjuryType type, int severity, BodyRegion region) {
        return InjuryCreationService.give(player, type, severity, region);
    }

    private static InjuryInstance bandaged(InjuryType type, int severity) {
        InjuryInstance injury = give(type, severity, TORSO);
        TreatmentService.applyBandageTo(player, injury);
        return injury;
    }

    private static void assertAttributes(double... movementJumpAttackAndBreakSpeed) {
        assertArrayEquals(movementJumpAttackAndBreakSpeed, new double[] {player.getAttributeValue(Attributes.MOVEMENT_SPEED),
                player.getAttributeValue(Attributes.JUMP_STRENGTH), player.getAttributeValue(Attributes.ATTACK_SPEED),
                player.getAttributeValue(Attributes.BLOCK_BREAK_SPEED)}, 1e-9);
    }

    private static float healthGainedFrom(float heal) {
        // Starting at 10 leaves room under the 20 maximum, so the return is the full amount the
        // heal added.
        player.setHealth(10.0F);
        player.heal(heal);
        return player.getHealth() - 10.0F;
    }

    private static void sleep(int ticks) {
        player.startSleeping(player.blockPosition());
        game.tick(ticks);
        player.stopSleeping();
        game.tick(20);
    }

    private static void tickUntil(BooleanSupplier done, int limit) {
        // Stops once done is true or after limit ticks; the final assert then fails the test on a
        // timeout.
        for (int tick = 0; tick < limit && !done.getAsBoolean(); tick++) {
            game.tick(1);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Ticks between pulses from an untreated and a bandaged cut of these severities (0: none); 1000: none. */
    private static int bleedingInterval(int untreatedCut, int bandagedCut) {
        // Clears first so only these cuts bleed, and sets full health so every pulse shows as a
        // drop.
        InjuryDataAccess.get(player).clear();
        if (untreatedCut > 0) {
            give(CUT, untreatedCut, TORSO);
        }
        if (bandagedCut > 0) {
            bandaged(CUT, bandagedCut);
        }
        player.setHealth(20.0F);
        // The first call only waits for a pulse, so the second starts right after one and measures
        // a whole interval.
        ticksToNextPulse();
        return ticksToNextPulse();
    }

    private static int ticksToNextPulse() {
        // Counts server ticks until health differs from its value at the start, up to 1000; a
        // return of 1000 means no pulse came.
        int ticks = 0;
        for (float health = player.getHealth(); ticks < 1000 && player.getHealth() == health; ticks++) {
            game.server.tick();
        }
        return ticks;
    }
}
