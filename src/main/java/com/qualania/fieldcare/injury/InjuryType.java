/*
 * Lists the injury types, each with a lowercase snake_case name used for saving, a lookup of its
 * healing tick count in the config, and a lenient parse back from text.
 */
package com.qualania.fieldcare.injury;

import com.qualania.fieldcare.config.FieldCareConfig;

import java.util.Locale;
import java.util.Optional;

public enum InjuryType {
    CUT("cut"),
    BURN("burn"),
    FRACTURE("fracture"),
    PUNCTURE_WOUND("puncture_wound"),
    ABRASION("abrasion"),
    BRUISE("bruise"),
    BITE_WOUND("bite_wound"),
    FROSTBITE("frostbite");

    private final String serializedName;

    InjuryType(String serializedName) {
        this.serializedName = serializedName;
    }

    public String serializedName() {
        return serializedName;
    }

    /**
     * The switch expression must cover every constant, so a new type will not compile until it
     * gets a case here.
     */
    public int configuredHealingTicks() {
        return switch (this) {
            case CUT -> FieldCareConfig.CUT_HEALING_TICKS.getAsInt();
            case BURN -> FieldCareConfig.BURN_HEALING_TICKS.getAsInt();
            case FRACTURE -> FieldCareConfig.FRACTURE_HEALING_TICKS.getAsInt();
            case PUNCTURE_WOUND -> FieldCareConfig.PUNCTURE_HEALING_TICKS.getAsInt();
            case ABRASION -> FieldCareConfig.ABRASION_HEALING_TICKS.getAsInt();
            case BRUISE -> FieldCareConfig.BRUISE_HEALING_TICKS.getAsInt();
            case BITE_WOUND -> FieldCareConfig.BITE_WOUND_HEALING_TICKS.getAsInt();
            case FROSTBITE -> FieldCareConfig.FROSTBITE_HEALING_TICKS.getAsInt();
        };
    }

    /**
     * Lowercases the input and turns hyphens into underscores, then matches either the serialized
     * name or the lowercased constant name, so "Bite-Wound" finds BITE_WOUND; no match gives
     * empty.
     */
    public static Optional<InjuryType> parse(String value) {
        String normalized = value.toLowerCase(Locale.ROOT).replace('-', '_');
        for (InjuryType type : values()) {
            if (type.serializedName.equals(normalized) || type.name().toLowerCase(Locale.ROOT).equals(normalized)) {
                return Optional.of(type);
            }
        }
        return Optional.empty();
    }
}
