/*
 * Defines the NeoForge config spec for injuries, healing, bandage dirtiness and gameplay, holding
 * each entry as a public static handle that other code reads at runtime. The static block walks
 * four named sections in order: it pushes a section, defines its values, then pops it. SPEC is
 * built only after every value exists. The two private helpers define entries on the same shared
 * builder, so they only make sense when called from inside that block while a section is pushed.
 */
package com.qualania.fieldcare.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class FieldCareConfig {
    /**
     * This must be declared above the static block, because static initializers run in source
     * order; if it came later, the block would see a null builder.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Handles for the injuries section; each reads the current value of its key inside the
     * "injuries" table.
     */
    public static final ModConfigSpec.DoubleValue INJURY_CHANCE_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue MINIMUM_DAMAGE;
    public static final ModConfigSpec.DoubleValue DAMAGE_CHANCE_SCALING;
    public static final ModConfigSpec.DoubleValue ARMOR_PROTECTION_MULTIPLIER;

    /**
     * Base healing durations in ticks, one per injury kind, all defined through duration() with
     * the same bounds.
     */
    public static final ModConfigSpec.IntValue CUT_HEALING_TICKS;
    public static final ModConfigSpec.IntValue BURN_HEALING_TICKS;
    public static final ModConfigSpec.IntValue FRACTURE_HEALING_TICKS;
    public static final ModConfigSpec.IntValue PUNCTURE_HEALING_TICKS;
    public static final ModConfigSpec.IntValue ABRASION_HEALING_TICKS;
    public static final ModConfigSpec.IntValue BRUISE_HEALING_TICKS;
    public static final ModConfigSpec.IntValue BITE_WOUND_HEALING_TICKS;
    public static final ModConfigSpec.IntValue FROSTBITE_HEALING_TICKS;
    /**
     * Healing multipliers from treatment and player state.
     */
    public static final ModConfigSpec.DoubleValue NORMAL_BANDAGE_HEALING_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue MEDKIT_HEALING_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue SPLINT_HEALING_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue FULL_HUNGER_HEALING_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue REGENERATION_HEALING_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue SLEEPING_HEALING_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue STRAINED_HEALING_MULTIPLIER;

    /**
     * Dirtiness and infection tuning, defined under the "dirtiness" section.
     */
    public static final ModConfigSpec.DoubleValue BASE_DIRTY_BANDAGE_CHANCE;
    public static final ModConfigSpec.DoubleValue SPRINTING_DIRTINESS_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue SWIMMING_DIRTINESS_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue RAIN_DIRTINESS_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue ADDITIONAL_DAMAGE_DIRTINESS_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue INFECTION_PROGRESSION_RATE;
    public static final ModConfigSpec.DoubleValue MEDKIT_DIRTINESS_RESISTANCE;

    /**
     * Gameplay toggles and bleeding tuning, defined under the "gameplay" section.
     */
    public static final ModConfigSpec.BooleanValue PERSIST_AFTER_DEATH;
    public static final ModConfigSpec.BooleanValue ACTION_BAR_MESSAGES;
    public static final ModConfigSpec.BooleanValue DEBUG_COMMANDS;
    public static final ModConfigSpec.BooleanValue INJURY_PENALTIES;
    public static final ModConfigSpec.DoubleValue PENALTY_STRENGTH;
    public static final ModConfigSpec.BooleanValue BLEEDING_ENABLED;
    public static final ModConfigSpec.DoubleValue BLEEDING_DAMAGE;
    public static final ModConfigSpec.DoubleValue BLEEDING_MINIMUM_HEALTH;
    public static final ModConfigSpec.DoubleValue BLEEDING_INTERVAL_MULTIPLIER;

    /**
     * Assigned last in the static block, so it contains every value defined above it.
     */
    public static final ModConfigSpec SPEC;

    static {
        // Each push must be paired with a pop before the next section starts; otherwise later keys
        // would nest inside this table.
        BUILDER.push("injuries");
        INJURY_CHANCE_MULTIPLIER = BUILDER.comment("Global multiplier applied to every injury roll.")
            .defineInRange("chanceMultiplier", 1.0, 0.0, 10.0);
        MINIMUM_DAMAGE = BUILDER.comment("Final received damage below this value cannot create an injury.")
            .defineInRange("minimumDamage", 1.5, 0.0, 40.0);
        DAMAGE_CHANCE_SCALING = BUILDER.comment("Injury chance added per point of final damage above the minimum.")
            .defineInRange("damageChanceScaling", 0.055, 0.0, 1.0);
        ARMOR_PROTECTION_MULTIPLIER = BUILDER.comment("How strongly worn armor further reduces injury chance after vanilla mitigation.")
            .defineInRange("armorProtectionMultiplier", 0.65, 0.0, 1.0);
        BUILDER.pop();

        BUILDER.push("healing");
        CUT_HEALING_TICKS = duration("cutHealingTicks", 12_000);
        BURN_HEALING_TICKS = duration("burnHealingTicks", 24_000);
        FRACTURE_HEALING_TICKS = duration("fractureHealingTicks", 48_000);
        PUNCTURE_HEALING_TICKS = duration("punctureHealingTicks", 18_000);
        ABRASION_HEALING_TICKS = duration("abrasionHealingTicks", 8_000);
        BRUISE_HEALING_TICKS = duration("bruiseHealingTicks", 16_000);
        BITE_WOUND_HEALING_TICKS = duration("biteWoundHealingTicks", 22_000);
        FROSTBITE_HEALING_TICKS = duration("frostbiteHealingTicks", 24_000);
        // defineInRange takes key, default, min and max; the 0.05 floor means a normal bandage can
        // be set low but never to zero.
        NORMAL_BANDAGE_HEALING_MULTIPLIER = BUILDER.defineInRange("normalBandageMultiplier", 1.0, 0.05, 20.0);
        MEDKIT_HEALING_MULTIPLIER = BUILDER.defineInRange("medkitMultiplier", 4.0, 0.1, 50.0);
        SPLINT_HEALING_MULTIPLIER = BUILDER.comment("Extra healing multiplier for fractures supported by a crafted splint.")
            .defineInRange("splintMultiplier", 1.35, 0.1, 20.0);
        // These three have a lower bound of 1.0, so full hunger, regeneration and sleeping can
        // never be configured to slow healing.
        FULL_HUNGER_HEALING_MULTIPLIER = BUILDER.defineInRange("fullHungerMultiplier", 1.2, 1.0, 5.0);
        REGENERATION_HEALING_MULTIPLIER = BUILDER.defineInRange("regenerationEffectMultiplier", 1.5, 1.0, 10.0);
        SLEEPING_HEALING_MULTIPLIER = BUILDER.defineInRange("sleepingMultiplier", 2.5, 1.0, 20.0);
        // Its range stops at 1.0, so strain can at most leave healing unchanged; a value of 0.0
        // stops it entirely.
        STRAINED_HEALING_MULTIPLIER = BUILDER.comment(
                "Healing multiplier for bruises and fractures while sprinting or recently fighting.")
            .defineInRange("strainedHealingMultiplier", 0.55, 0.0, 1.0);
        BUILDER.pop();

        BUILDER.push("dirtiness");
        // The range is 0.0 to 1.0, so this value works as a probability; the default of 0.0025 is
        // one chance in 400.
        BASE_DIRTY_BANDAGE_CHANCE = BUILDER.comment("Chance per five-second dirtiness check.")
            .defineInRange("baseDirtyBandageChance", 0.0025, 0.0, 1.0);
        // All four activity multipliers share the 0 to 100 range from multiplier() and carry no
        // file comment.
        SPRINTING_DIRTINESS_MULTIPLIER = multiplier("sprintingMultiplier", 2.0);
        SWIMMING_DIRTINESS_MULTIPLIER = multiplier("swimmingMultiplier", 4.0);
        RAIN_DIRTINESS_MULTIPLIER = multiplier("rainMultiplier", 3.0);
        ADDITIONAL_DAMAGE_DIRTINESS_MULTIPLIER = multiplier("additionalDamageMultiplier", 4.0);
        INFECTION_PROGRESSION_RATE = BUILDER.comment("Infection risk gained per dirty-bandage progression step.")
            .defineInRange("infectionProgressionRate", 0.002, 0.0, 0.25);
        // The range tops out at 1.0, so this value can lower the dirtiness chance for medkits but
        // never raise it.
        MEDKIT_DIRTINESS_RESISTANCE = BUILDER.comment(
                "Multiplier applied to dirtiness chance for medkit dressings; lower is safer.")
            .defineInRange("medkitDirtinessResistance", 0.15, 0.0, 1.0);
        BUILDER.pop();

        BUILDER.push("gameplay");
        PERSIST_AFTER_DEATH = BUILDER.define("persistInjuriesAfterDeath", false);
        ACTION_BAR_MESSAGES = BUILDER.define("actionBarMessages", true);
        DEBUG_COMMANDS = BUILDER.define("debugCommands", true);
        INJURY_PENALTIES = BUILDER.define("injuryPenalties", true);
        PENALTY_STRENGTH = BUILDER.defineInRange("penaltyStrength", 1.0, 0.0, 3.0);
        BLEEDING_ENABLED = BUILDER.define("bleedingEnabled", true);
        BLEEDING_DAMAGE = BUILDER.comment(
                "Health lost during a bleeding pulse. Pulses never reduce health below the configured floor.")
            .defineInRange("bleedingDamage", 0.5, 0.0, 10.0);
        BLEEDING_MINIMUM_HEALTH = BUILDER.defineInRange("bleedingMinimumHealth", 4.0, 0.0, 20.0);
        // The 0.25 floor limits how far this can go in making bleeding more frequent.
        BLEEDING_INTERVAL_MULTIPLIER = BUILDER.comment(
                "Higher values make bleeding pulses less frequent.")
            .defineInRange("bleedingIntervalMultiplier", 1.0, 0.25, 10.0);
        BUILDER.pop();

        // Freezes the definitions into the spec; any value defined after this call would not
        // belong to SPEC.
        SPEC = BUILDER.build();
    }

    /**
     * The builder comment is attached only to the next definition, so each of the eight duration
     * entries gets the same text. The bounds run from 200 ticks (10 seconds) to 2,400,000 ticks
     * (2,000 minutes); the cut default of 12,000 ticks is 10 minutes.
     */
    private static ModConfigSpec.IntValue duration(String key, int defaultTicks) {
        return BUILDER.comment("Base healing duration in ticks before severity scaling (20 ticks = one second).")
            .defineInRange(key, defaultTicks, 200, 2_400_000);
    }

    /**
     * Defines an uncommented value bounded to 0 to 100; a value of 0 is allowed.
     */
    private static ModConfigSpec.DoubleValue multiplier(String key, double defaultValue) {
        return BUILDER.defineInRange(key, defaultValue, 0.0, 100.0);
    }

    /**
     * The class only holds static handles, so it is never instantiated.
     */
    private FieldCareConfig() {
    }
}
