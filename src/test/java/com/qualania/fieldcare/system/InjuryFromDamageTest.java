/*
 * Checks how a hit on the shared test player becomes an injury: which damage type and attacker
 * give which injury type, the chance and severity from damage and armor, and the body region.
 * Chance checks are exact to 0.0005 because each seeds the player's random with a seed whose first
 * roll falls just below or just above the expected chance. reset strips head and chest armor and
 * restores the chance multiplier before each test, while tests and helpers that count injuries
 * clear them first.
 */
package com.qualania.fieldcare.system;

import static com.qualania.fieldcare.injury.BodyRegion.*;
import static com.qualania.fieldcare.injury.InjuryType.*;
import static net.minecraft.world.damagesource.DamageTypes.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualania.fieldcare.TestGame;
import com.qualania.fieldcare.config.FieldCareConfig;
import com.qualania.fieldcare.injury.BodyRegion;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.InjuryType;
import com.qualania.fieldcare.storage.InjuryDataAccess;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class InjuryFromDamageTest {
    @TempDir
    static Path gameDir;
    static TestGame game;
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        game = new TestGame(gameDir);
        player = game.player;
    }

    @BeforeEach
    void reset() {
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        FieldCareConfig.INJURY_CHANCE_MULTIPLIER.set(1.0);
    }

    /** Job 2: a zombie's bite becomes a bite wound with its dirt, risk and message; fighters are strained. */
    @Test
    void damageFromTheGameBecomesAnInjury() {
        // With multiplier 10 a 6-damage hit is far past the 0.75 cap, (0.02 + 4.5 * 0.055) * 10 =
        // 2.675, and each of up to 20 tries starts at full health.
        FieldCareConfig.INJURY_CHANCE_MULTIPLIER.set(10.0);
        InjuryDataAccess.get(player).clear();
        for (int hit = 0; hit < 20 && injuries().isEmpty(); hit++) {
            player.setHealth(20.0F);
            player.hurt(source(MOB_ATTACK, null, EntityType.ZOMBIE.create(player.level())), 6.0F);
        }
        InjuryInstance bite = injuries().getFirst();
        // Severity 2 is 1 + 6 / 4 = 2.5 rounded down.
        assertEquals(List.of(BITE_WOUND, 2), List.of(bite.type(), bite.severity()));
        assertEquals(0.38, bite.dirtiness(), 1e-9);
        assertEquals(0.15, bite.infectionRisk(), 1e-9);
        assertEquals("[action bar] Bite Wound on " + InjuryCreationService.regionDisplay(bite.bodyRegion()).getString() + " (severity 2)",
                game.lastMessage());
        assertTrue(ActivityTracker.isRecentlyStrained(player));

        // A second player as both direct and causing entity checks that the attacker is marked
        // strained too.
        ServerPlayer attacker = new ServerPlayer(game.server, player.serverLevel(), "Attacker");
        player.hurt(source(PLAYER_ATTACK, attacker, attacker), 2.0F);
        assertTrue(ActivityTracker.isRecentlyStrained(attacker));
    }

    /** The first matching rule wins. */
    @Test
    void classifierTakesTheFirstMatchingRule() {
        assertEquals(List.of(FROSTBITE, ABRASION, BURN), List.of(type(FREEZE, 9.0F, null), type(THORNS, 9.0F, null), type(FIREBALL, 9.0F, null)));
        // Thresholds shown: a fall bruises at 5.9 and fractures at 6.0, a falling block bruises at
        // 7.9, and an anvil or wall hit fractures at 8.0.
        assertEquals(List.of(BRUISE, FRACTURE, FRACTURE, BRUISE, FRACTURE, FRACTURE), List.of(type(FALL, 5.9F, null),
                type(FALL, 6.0F, null), type(EXPLOSION, 6.0F, null), type(FALLING_BLOCK, 7.9F, null),
                type(FALLING_ANVIL, 8.0F, null), type(FLY_INTO_WALL, 8.0F, null)));
        // An arrow stays a puncture even from a sword-holding zombie, while a held sword or axe in
        // melee makes a cut.
        assertEquals(List.of(PUNCTURE_WOUND, CUT, CUT), List.of(
                type(ARROW, 3.0F, armed(EntityType.ZOMBIE, Items.IRON_SWORD)),
                type(MOB_ATTACK, 3.0F, armed(EntityType.ZOMBIE, Items.IRON_SWORD)),
                type(MOB_ATTACK, 3.0F, armed(EntityType.SKELETON, Items.IRON_AXE))));
        assertEquals(List.of(BITE_WOUND, BITE_WOUND, BITE_WOUND, BRUISE), Stream.of(EntityType.ZOMBIE, EntityType.SPIDER, EntityType.WOLF, EntityType.SKELETON)
                .map(attacker -> type(MOB_ATTACK, 3.0F, attacker.create(player.level()))).toList());
        assertTrue(DamageSourceClassifier.classify(source(DROWN, null, null), 9.0F).isEmpty());
        // A player attack whose causing entity is the hurt player itself gives no type.
        assertTrue(DamageSourceClassifier.classify(source(PLAYER_ATTACK, null, player), 9.0F).isEmpty());
    }

    /** (0.02 + excess * 0.055) * multiplier * (1 - coverage * 0.65 * relevance), at most 0.75. */
    @Test
    void chanceFollowsDamageArmorAndItsCap() {
        assertChance(0.02, ARROW, 1.5F);
        assertChance(0.24, ARROW, 5.5F);
        // Just under 1.5 damage gives no injury even on a roll below 0.001.
        assertEquals(0, headShot(ARROW, 1.49F, seedRolling(0.0, 0.001)));
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        // Coverage: regional 1 * 0.6 + global 2 / 20 * 0.4.
        assertChance(0.24 * (1.0 - 0.64 * 0.65), ARROW, 5.5F);
        // A fireball counts armor at 0.35: 0.24 * (1 - 0.1456) = 0.205, above the arrow's 0.140.
        assertChance(0.24 * (1.0 - 0.64 * 0.65 * 0.35), FIREBALL, 5.5F);
        FieldCareConfig.INJURY_CHANCE_MULTIPLIER.set(10.0);
        // With the helmet still on, 0.140 * 10 = 1.40 is cut to the 0.75 cap.
        assertChance(0.75, ARROW, 5.5F);
    }

    /** 1 + damage / 4 up to 5; one less (not below 1) under 0.75 coverage if armor is relevant. */
    @Test
    void severityComesFromDamageLessOneUnderHeavyRelevantArmor() {
        // 3.9 gives 1 + 0.975, so 1, and 16 gives 5, the cap; 40 still gives 5.
        assertEquals(List.of(1, 2, 4, 5, 5), severities(ARROW, 3.9F, 4.0F, 15.9F, 16.0F, 40.0F));
        // Helmet and chestplate give head coverage 1 * 0.6 + 8 / 20 * 0.4 = 0.76, over 0.75.
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        // Each severity drops by one except 3.9, already at the floor of 1.
        assertEquals(List.of(1, 1, 4), severities(ARROW, 3.9F, 4.0F, 16.0F));
        // Unchanged for a fireball, so its armor does not count as relevant here.
        assertEquals(List.of(5), severities(FIREBALL, 16.0F));
    }

    /** Frostbite before falls, falls before projectiles, which go by height. */
    @Test
    void regionsFollowFrostbiteFallsAndProjectileHeight() {
        DamageSource fall = source(FALL, null, null);
        // The same fall gives arms and legs for frostbite but only legs for a fracture, since
        // frostbite is checked first.
        assertEquals(Set.of(LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG), regions(fall, FROSTBITE));
        assertEquals(Set.of(LEFT_LEG, RIGHT_LEG), regions(fall, FRACTURE));
        assertEquals(Set.of(HEAD, TORSO), regions(source(FALLING_ANVIL, null, null), BRUISE));
        // Projectile height decides even for a burn: above 1.40 is the head, 0.69 to 1.40 torso
        // and arms, below 0.69 the legs.
        assertEquals(Set.of(HEAD), regions(arrowAt(1.41), BURN));
        assertEquals(Set.of(TORSO, LEFT_ARM, RIGHT_ARM), regions(arrowAt(1.40), PUNCTURE_WOUND));
        assertEquals(Set.of(TORSO, LEFT_ARM, RIGHT_ARM), regions(arrowAt(0.69), PUNCTURE_WOUND));
        assertEquals(Set.of(LEFT_LEG, RIGHT_LEG), regions(arrowAt(0.68), PUNCTURE_WOUND));
        // With no arrow entity to measure, all regions appear.
        assertEquals(Set.of(BodyRegion.values()), regions(source(ARROW, null, null), PUNCTURE_WOUND));
    }

    private static List<InjuryInstance> injuries() {
        return InjuryDataAccess.get(player).injuries();
    }

    private static DamageSource source(ResourceKey<DamageType> type, Entity direct, Entity causing) {
        return player.damageSources().source(type, direct, causing);
    }

    private static InjuryType type(ResourceKey<DamageType> type, float damage, Entity attacker) {
        return DamageSourceClassifier.classify(source(type, null, attacker), damage).orElseThrow();
    }

    private static Entity armed(EntityType<?> type, Item weapon) {
        LivingEntity attacker = (LivingEntity) type.create(player.level());
        attacker.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(weapon));
        return attacker;
    }

    private static DamageSource arrowAt(double height) {
        Entity arrow = EntityType.ARROW.create(player.level());
        arrow.setPos(player.getX(), player.getY() + height, player.getZ());
        return source(ARROW, arrow, null);
    }

    private static Set<BodyRegion> regions(DamageSource source, InjuryType type) {
        // 200 draws, collected as a set, to see every region a case can give.
        return IntStream.range(0, 200).mapToObj(draw -> InjuryLocationAssigner.assign(player, source, type)).collect(Collectors.toSet());
    }

    /** A seed whose first roll is in [low, high); head shots roll nothing else. */
    private static long seedRolling(double low, double high) {
        long seed = 0;
        // The roll starts at -1.0 to force the first test; seeds are tried from 1 up, and the
        // first whose first roll is in range is returned.
        for (double roll = -1.0; roll < low || roll >= high; roll = RandomSource.create(++seed).nextDouble()) {
        }
        return seed;
    }

    private static void assertChance(double chance, ResourceKey<DamageType> type, float damage) {
        // For 0.02 this needs a hit on a roll in [0.0195, 0.02) and no injury on one in [0.02,
        // 0.0205).
        assertEquals(1, headShot(type, damage, seedRolling(chance - 0.0005, chance)));
        assertEquals(0, headShot(type, damage, seedRolling(chance, chance + 0.0005)));
    }

    private static int headShot(ResourceKey<DamageType> type, float damage, long seed) {
        InjuryDataAccess.get(player).clear();
        player.setHealth(20.0F);
        player.getRandom().setSeed(seed);
        // An arrow at height 1.6 hits the head, so head armor decides the regional coverage.
        player.hurt(source(type, arrowAt(1.6).getDirectEntity(), null), damage);
        return injuries().size();
    }

    private static List<Integer> severities(ResourceKey<DamageType> type, float... damages) {
        List<Integer> severities = new ArrayList<>();
        for (float damage : damages) {
            // A roll under 0.001 is below every chance here, so each damage makes one injury whose
            // severity is read.
            headShot(type, damage, seedRolling(0.0, 0.001));
            severities.add(injuries().getFirst().severity());
        }
        return severities;
    }
}
