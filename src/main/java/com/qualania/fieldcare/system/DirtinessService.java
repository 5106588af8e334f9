/*
 * On each call, rolls whether clean bandages or medkit treatments become dirty. For each treated
 * injury, it multiplies a base chance by movement, weather, recent damage, time since treatment,
 * treatment kind and wound type. Dirtiness also builds on every treated injury whether or not the
 * roll succeeds.
 */
package com.qualania.fieldcare.system;

import com.qualania.fieldcare.config.FieldCareConfig;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.TreatmentState;
import com.qualania.fieldcare.storage.InjuryDataAccess;

import net.minecraft.server.level.ServerPlayer;

public final class DirtinessService {
    public static final int INTERVAL_TICKS = 100;

    private DirtinessService() {
    }

    public static void tick(ServerPlayer player) {
        for (InjuryInstance injury : InjuryDataAccess.get(player).activeInjuries()) {
            // Injuries in other states only drop their pending extra-damage flag, so a hit taken
            // while untreated does not count later.
            if (injury.treatmentState() != TreatmentState.BANDAGED
                && injury.treatmentState() != TreatmentState.MEDICALLY_TREATED) {
                injury.clearAdditionalDamageExposure();
                continue;
            }

            double chance = FieldCareConfig.BASE_DIRTY_BANDAGE_CHANCE.get();
            double exposure = 1.0D;
            if (player.isSprinting()) {
                exposure *= FieldCareConfig.SPRINTING_DIRTINESS_MULTIPLIER.get();
            }
            if (player.isSwimming() || player.isInWater()) {
                exposure *= FieldCareConfig.SWIMMING_DIRTINESS_MULTIPLIER.get();
            }
            if (player.level().isRainingAt(player.blockPosition())) {
                exposure *= FieldCareConfig.RAIN_DIRTINESS_MULTIPLIER.get();
            }
            if (injury.additionalDamageExposure()) {
                exposure *= FieldCareConfig.ADDITIONAL_DAMAGE_DIRTINESS_MULTIPLIER.get();
            }

            // A changed bandage becomes progressively more susceptible over time,
            // up to four times the base exposure.
            exposure *= 1.0D + Math.min(3.0D, injury.ticksSinceTreatment() / 12_000.0D);
            if (injury.medkitTreatmentActive()) {
                exposure *= FieldCareConfig.MEDKIT_DIRTINESS_RESISTANCE.get();
            }
            if (injury.splintActive()) {
                // Splints reduce the contamination exposure without removing it.
                exposure *= 0.65D;
            }
            exposure *= switch (injury.type()) {
                case ABRASION -> 1.50D;
                case BITE_WOUND -> 1.30D;
                case PUNCTURE_WOUND -> 1.15D;
                case BRUISE -> 0.35D;
                case FROSTBITE -> 0.55D;
                default -> 1.0D;
            };
            // Example with a 0.02 base chance: sprinting ×2, time factor ×3 and abrasion ×1.5 give
            // an exposure of 9, so the chance is 0.18; any result is held between 0 and 0.75.
            chance = Math.max(0.0D, Math.min(0.75D, chance * exposure));

            // Dirtiness grows by half the chance, at most 0.04 per call: 0.04 here for a chance of
            // 0.18.
            injury.addDirtiness(Math.min(0.04D, chance * 0.5D));
            // The extra-damage flag is consumed here, so one hit raises exposure for a single call
            // only.
            injury.clearAdditionalDamageExposure();
            if (player.getRandom().nextDouble() < chance) {
                TreatmentService.makeDirty(player, injury);
            }
        }
    }
}
