/*
 * Raises infection risk on each call for wounds that are exposed: any dirty bandage except on a
 * bruise, or an untreated bite, abrasion or puncture. Once risk passes a threshold, a random roll
 * can turn the injury infected through TreatmentService.
 */
package com.qualania.fieldcare.system;

import com.qualania.fieldcare.config.FieldCareConfig;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.InjuryType;
import com.qualania.fieldcare.injury.TreatmentState;
import com.qualania.fieldcare.storage.InjuryDataAccess;

import net.minecraft.server.level.ServerPlayer;

public final class InfectionService {
    public static final int INTERVAL_TICKS = 100;

    private InfectionService() {
    }

    public static void tick(ServerPlayer player) {
        for (InjuryInstance injury : InjuryDataAccess.get(player).activeInjuries()) {
            if (injury.type() == InjuryType.BRUISE) {
                continue;
            }
            boolean dirtyBandage = injury.treatmentState() == TreatmentState.DIRTY_BANDAGE;
            boolean exposedHighRiskWound = injury.treatmentState() == TreatmentState.UNTREATED
                && (injury.type() == InjuryType.BITE_WOUND
                || injury.type() == InjuryType.ABRASION
                || injury.type() == InjuryType.PUNCTURE_WOUND);
            if (!dirtyBandage && !exposedHighRiskWound) {
                continue;
            }

            if (dirtyBandage) {
                injury.addDirtiness(0.004D);
            }
            // A dirty bandage exposes fully, whereas untreated wounds use smaller type-based
            // factors.
            double exposureFactor = dirtyBandage ? 1.0D : switch (injury.type()) {
                case BITE_WOUND -> 0.25D;
                case ABRASION -> 0.10D;
                case PUNCTURE_WOUND -> 0.08D;
                default -> 0.0D;
            };
            // Example with a progression rate of 0.01: an untreated bite with dirtiness 0.5 and
            // severity 2 gives 0.01 × 1.0 × 1.05 × 0.25 ≈ 0.0026, then doubled by the bite scale
            // to about 0.0053.
            double riskRate = FieldCareConfig.INFECTION_PROGRESSION_RATE.get()
                * (0.50D + injury.dirtiness())
                * (0.75D + injury.severity() * 0.15D)
                * exposureFactor;
            double typeScale = switch (injury.type()) {
                case BITE_WOUND -> 2.0D;
                case ABRASION -> 1.35D;
                case PUNCTURE_WOUND -> 1.20D;
                case FROSTBITE -> 0.50D;
                default -> 1.0D;
            };
            double progression = riskRate * typeScale;
            injury.addInfectionRisk(progression);
            // Below 0.35, risk never infects. Above it, the chance per call is risk × 1%, for
            // example 0.5% at a risk of 0.5.
            if (injury.infectionRisk() >= 0.35D
                && player.getRandom().nextDouble() < injury.infectionRisk() * 0.01D) {
                TreatmentService.infect(player, injury);
            }
        }
    }
}
