/*
 * Advances each active injury's age, treatment time and healing progress on a fixed step. The
 * step's rate depends on treatment state, splint, treatment quality, hunger, regeneration, sleep
 * and wound-specific conditions. Finished injuries are announced and removed. applySleepRest adds
 * a one-off bonus after sleeping. heal spends a given amount of progress on the oldest injuries
 * first.
 */
package com.qualania.fieldcare.system;

import com.qualania.fieldcare.config.FieldCareConfig;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.PlayerInjuryData;
import com.qualania.fieldcare.injury.TreatmentState;
import com.qualania.fieldcare.storage.InjuryDataAccess;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

public final class HealingService {
    public static final int INTERVAL_TICKS = 40;

    private HealingService() {
    }

    public static void tick(ServerPlayer player) {
        PlayerInjuryData data = InjuryDataAccess.get(player);
        List<InjuryInstance> healed = new ArrayList<>();
        for (InjuryInstance injury : data.activeInjuries()) {
            // Age always advances; treatment time advances only once the injury has some treatment
            // state, which is what the dirtiness time factor reads.
            injury.advanceAge(INTERVAL_TICKS);
            if (injury.treatmentState() != TreatmentState.UNTREATED) {
                injury.advanceTreatmentTime(INTERVAL_TICKS);
            }
            double rate = healingRate(injury) * environmentalFactor(player, injury);
            // Quality 0 gives a factor of 0.75 and quality 1 gives 1.25. Example: an untreated
            // bruise in neutral conditions gains 40 × 0.15 × 0.75 = 4.5 progress per call.
            double qualityFactor = 0.75D + injury.treatmentQuality() * 0.50D;
            injury.addHealingProgress(INTERVAL_TICKS * rate * qualityFactor);
            if (injury.isHealed()) {
                injury.setTreatmentState(TreatmentState.HEALED);
                healed.add(injury);
            }
        }
        // Healed injuries are collected in the loop and removed by a single removeHealed
        // afterwards, so the loop never removes from data while iterating it.
        if (!healed.isEmpty()) {
            healed.forEach(injury -> ActionBarMessages.send(player,
                "message.fieldcare.injury_healed", InjuryCreationService.typeDisplay(injury.type())));
            data.removeHealed();
        }
    }

    private static double healingRate(InjuryInstance injury) {
        double rate = switch (injury.treatmentState()) {
            case UNTREATED -> 0.15D;
            case BANDAGED -> FieldCareConfig.NORMAL_BANDAGE_HEALING_MULTIPLIER.get();
            case MEDICALLY_TREATED -> FieldCareConfig.MEDKIT_HEALING_MULTIPLIER.get();
            case DIRTY_BANDAGE -> 0.05D;
            case INFECTED -> 0.08D;
            case HEALED -> 0.0D;
        };
        if (injury.splintActive()) {
            rate *= FieldCareConfig.SPLINT_HEALING_MULTIPLIER.get();
        }
        return rate;
    }

    private static double environmentalFactor(ServerPlayer player, InjuryInstance injury) {
        double factor = 1.0D;
        if (player.getFoodData().getFoodLevel() >= 18) {
            factor *= FieldCareConfig.FULL_HUNGER_HEALING_MULTIPLIER.get();
        }
        if (player.hasEffect(MobEffects.REGENERATION)) {
            factor *= FieldCareConfig.REGENERATION_HEALING_MULTIPLIER.get();
        }
        if (player.isSleeping()) {
            factor *= FieldCareConfig.SLEEPING_HEALING_MULTIPLIER.get();
        }
        switch (injury.type()) {
            case BURN -> {
                // Both burn conditions can apply at once: untreated, wet and still burning gives
                // 1.30 × 0.20 = 0.26.
                if (injury.treatmentState() == TreatmentState.UNTREATED
                    && (player.isInWater() || player.level().isRainingAt(player.blockPosition()))) {
                    factor *= 1.30D;
                }
                if (player.isOnFire()) {
                    factor *= 0.20D;
                }
            }
            // Any frozen ticks cut frostbite healing to a tenth; otherwise it heals 25% faster.
            case FROSTBITE -> factor *= player.getTicksFrozen() > 0 ? 0.10D : 1.25D;
            case BRUISE, FRACTURE -> {
                // Strain counts while sprinting or within 200 ticks of the last markStrain.
                if (player.isSprinting() || ActivityTracker.isRecentlyStrained(player)) {
                    factor *= FieldCareConfig.STRAINED_HEALING_MULTIPLIER.get();
                }
            }
            default -> {
            }
        }
        return factor;
    }

    /**
     * Unlike tick, this path neither marks injuries HEALED nor sends the healed message, and it
     * synchronises effects only when at least one injury gained progress.
     */
    public static void applySleepRest(ServerPlayer player) {
        boolean helped = false;
        for (InjuryInstance injury : InjuryDataAccess.get(player).activeInjuries()) {
            double stateFactor = switch (injury.treatmentState()) {
                case DIRTY_BANDAGE, INFECTED -> 0.20D;
                case HEALED -> 0.0D;
                default -> 1.0D;
            };
            if (stateFactor > 0.0D) {
                // Each injury gains 5% of its required duration, or 1% when its bandage is dirty
                // or it is infected.
                injury.addHealingProgress(injury.requiredHealingDuration() * 0.05D * stateFactor);
                helped = true;
            }
        }
        if (helped) {
            InjuryDataAccess.get(player).removeHealed();
            VisibleEffectSynchronizer.synchronize(player);
            ActionBarMessages.send(player, "message.fieldcare.rest_helped");
        }
    }

    /**
     * Returns the amount actually used. Example: with 100 to give, an oldest injury needing 60 and
     * the next needing 80 receive 60 and 40, and 100 is returned. A negative amount is treated as
     * 0, but the healed cleanup and sync still run.
     */
    public static double heal(ServerPlayer player, double amount) {
        double remaining = Math.max(0.0D, amount);
        double applied = 0.0D;
        PlayerInjuryData data = InjuryDataAccess.get(player);
        for (InjuryInstance injury : data.activeInjuries().stream()
            .sorted((left, right) -> Long.compare(right.ageTicks(), left.ageTicks())).toList()) {
            if (remaining <= 0.0D) {
                break;
            }
            // Already finished injuries need 0, so they take nothing from the remaining amount.
            double needed = Math.max(0.0D, injury.requiredHealingDuration() - injury.healingProgress());
            double step = Math.min(needed, remaining);
            injury.addHealingProgress(step);
            remaining -= step;
            applied += step;
        }
        data.removeHealed();
        VisibleEffectSynchronizer.synchronize(player);
        return applied;
    }
}
