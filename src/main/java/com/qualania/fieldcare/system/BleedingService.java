/*
 * Turns the summed bleeding of a player's active injuries into periodic generic damage. Worse
 * bleeding shortens the interval between hits. Damage never takes health below a configured floor.
 * While the damage is applied, a thread-local flag is set so other damage handling can tell
 * bleeding apart from a new hit.
 */
package com.qualania.fieldcare.system;

import com.qualania.fieldcare.config.FieldCareConfig;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.storage.InjuryDataAccess;

import net.minecraft.server.level.ServerPlayer;

public final class BleedingService {
    /**
     * Per-thread flag, false by default; the finally block below resets it even if hurt throws.
     */
    private static final ThreadLocal<Boolean> APPLYING_BLEEDING = ThreadLocal.withInitial(() -> false);

    private BleedingService() {
    }

    public static void tick(ServerPlayer player) {
        if (!FieldCareConfig.BLEEDING_ENABLED.getAsBoolean()) {
            return;
        }
        double score = bleedingScore(player);
        // For example, a bandaged cut of severity 2 scores 1.0 × 2 × 0.10 = 0.2, which does not
        // bleed, while the same cut untreated scores 2.0.
        if (score <= 0.2D) {
            return;
        }

        int baseInterval = score < 1.0D ? 800
            : score < 2.0D ? 600
            : score < 3.5D ? 400 : 300;
        // The base interval is scaled by the config multiplier and rounded to a multiple of 20,
        // with 20 as the minimum. For example, a score of 1.5 gives 600; with a multiplier of 1.3,
        // 600 × 1.3 / 20 = 39, so the interval is 780 ticks.
        int interval = Math.max(20,
            (int) Math.round(baseInterval * FieldCareConfig.BLEEDING_INTERVAL_MULTIPLIER.get() / 20.0D) * 20);
        if (player.tickCount % interval != 0) {
            return;
        }

        // Damage is capped at the health above the floor. For example, a bleeding damage of 1.0 at
        // 6.0 health with a 5.5 floor deals 0.5. At or below the floor, nothing is dealt.
        float damage = Math.min(
            FieldCareConfig.BLEEDING_DAMAGE.get().floatValue(),
            player.getHealth() - FieldCareConfig.BLEEDING_MINIMUM_HEALTH.get().floatValue()
        );
        if (damage <= 0.0F) {
            return;
        }

        // Prevent this damage from being interpreted as a fresh external injury.
        APPLYING_BLEEDING.set(true);
        try {
            player.hurt(player.damageSources().generic(), damage);
        } finally {
            APPLYING_BLEEDING.set(false);
        }
    }

    public static boolean isApplyingBleedingDamage() {
        return APPLYING_BLEEDING.get();
    }

    public static double bleedingScore(ServerPlayer player) {
        return InjuryDataAccess.get(player).activeInjuries().stream()
            .mapToDouble(BleedingService::injuryBleedingScore)
            .sum();
    }

    public static int displaySeverity(ServerPlayer player) {
        // Rounds the score up and clamps it to 1–5, so a score of 0 still shows 1 and 2.3 shows 3.
        return Math.max(1, Math.min(5, (int) Math.ceil(bleedingScore(player))));
    }

    private static double injuryBleedingScore(InjuryInstance injury) {
        double typeFactor = switch (injury.type()) {
            case CUT -> 1.0D;
            case PUNCTURE_WOUND -> 1.1D;
            case ABRASION -> 0.45D;
            case BITE_WOUND -> 0.8D;
            default -> 0.0D;
        };
        double treatmentFactor = switch (injury.treatmentState()) {
            case UNTREATED -> 1.0D;
            case BANDAGED -> 0.10D;
            case DIRTY_BANDAGE -> 0.35D;
            case MEDICALLY_TREATED -> 0.02D;
            case INFECTED -> 0.65D;
            case HEALED -> 0.0D;
        };
        // Wound types not listed, such as burns, bruises and fractures, get a type factor of 0 and
        // add no bleeding whatever their state.
        return typeFactor * injury.severity() * treatmentFactor;
    }
}
