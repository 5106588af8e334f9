/*
 * Lists an injury's treatment states; each is saved as its lowercased constant name.
 */
package com.qualania.fieldcare.injury;

import java.util.Locale;

public enum TreatmentState {
    UNTREATED,
    BANDAGED,
    DIRTY_BANDAGE,
    MEDICALLY_TREATED,
    INFECTED,
    HEALED;

    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Matches the exact string, with no case folding, and falls back to UNTREATED for any unknown
     * name.
     */
    public static TreatmentState fromSerializedName(String value) {
        for (TreatmentState state : values()) {
            if (state.serializedName().equals(value)) {
                return state;
            }
        }
        return UNTREATED;
    }
}
