package com.qualania.fieldcare.injury;

import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

/**
 * The injured part of the body. The screens' hit tests check regions in this declaration order.
 */
public enum BodyRegion {
    HEAD,
    TORSO,
    LEFT_ARM,
    RIGHT_ARM,
    LEFT_LEG,
    RIGHT_LEG;

    private static final BodyRegion[] LIMBS = {LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG};

    /**
     * Stored as the lowercase constant name, so renaming a constant orphans saved values.
     */
    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public boolean isArm() {
        return this == LEFT_ARM || this == RIGHT_ARM;
    }

    public boolean isLeg() {
        return this == LEFT_LEG || this == RIGHT_LEG;
    }

    /**
     * Ignores case and treats hyphens as underscores, so "Left-Arm" gives LEFT_ARM. A null value
     * throws.
     */
    public static Optional<BodyRegion> parse(String value) {
        String normalized = value.toLowerCase(Locale.ROOT).replace('-', '_');
        for (BodyRegion region : values()) {
            if (region.serializedName().equals(normalized)) {
                return Optional.of(region);
            }
        }
        return Optional.empty();
    }

    /**
     * The region for a saved injury that has none. It is taken from the id alone, so every load of
     * the same injury gives the same region; fractures and frostbite stay on a limb, as
     * InjuryLocationAssigner.assignDebug keeps them.
     */
    public static BodyRegion migrate(InjuryType type, UUID id) {
        BodyRegion[] choices = type == InjuryType.FRACTURE || type == InjuryType.FROSTBITE ? LIMBS : values();
        return choices[Math.floorMod(id.hashCode(), choices.length)];
    }
}
