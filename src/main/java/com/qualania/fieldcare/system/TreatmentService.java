/*
 * Applies bandage, splint and medkit treatments, and forced setbacks (dirtying, infection), to a
 * player's injuries. Each apply entry point picks a target through
 * InjuryDataAccess.get(player).oldest with the matching can predicate. When nothing qualifies it
 * sends a not-found action-bar message; otherwise it delegates to the To method, which checks the
 * predicate again before changing anything. Each of the three treatments sets one treatment flag
 * and clears the other two, and infection clears all three. Every change then calls
 * VisibleEffectSynchronizer.synchronize so effects follow the new state, and then messages the
 * player.
 */
package com.qualania.fieldcare.system;

import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.InjuryType;
import com.qualania.fieldcare.injury.TreatmentState;
import com.qualania.fieldcare.storage.InjuryDataAccess;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;

public final class TreatmentService {
    private TreatmentService() {}

    public static boolean applyBandage(ServerPlayer player) {
        // Only active, untreated injuries qualify. With none, the player is messaged and false is
        // returned without touching any injury.
        Optional<InjuryInstance> candidate = InjuryDataAccess.get(player).oldest(TreatmentService::canApplyBandage);
        if (candidate.isEmpty()) {
            ActionBarMessages.send(player, "message.fieldcare.no_untreated_injury");
            return false;
        }
        return applyBandageTo(player, candidate.get());
    }

    public static boolean canApplyBandage(InjuryInstance injury) {
        return injury.isActive() && injury.treatmentState() == TreatmentState.UNTREATED;
    }

    public static boolean applyBandageTo(ServerPlayer player, InjuryInstance injury) {
        // The check runs again so that a direct call with an ineligible injury returns false and
        // changes nothing.
        if (!canApplyBandage(injury)) return false;

        injury.setTreatmentState(TreatmentState.BANDAGED);
        injury.setNormalBandageActive(true);
        injury.setMedkitTreatmentActive(false);
        injury.setSplintActive(false);
        injury.setTreatmentQuality(0.65);
        // Halves dirtiness, so 0.8 becomes 0.4, and the max keeps the result at zero or above.
        injury.setDirtiness(Math.max(0.0, injury.dirtiness() * 0.5));
        injury.resetTreatmentTime();

        // This runs only after every field is set, so the effects it rebuilds reflect the bandaged
        // state.
        VisibleEffectSynchronizer.synchronize(player);
        ActionBarMessages.send(player, "message.fieldcare.bandage_applied",
                InjuryCreationService.typeDisplay(injury.type()),
                InjuryCreationService.regionDisplay(injury.bodyRegion()));
        return true;
    }

    public static boolean applySplint(ServerPlayer player) {
        Optional<InjuryInstance> candidate = InjuryDataAccess.get(player).oldest(injury -> canApplySplint(injury));
        if (candidate.isEmpty()) {
            ActionBarMessages.send(player, "message.fieldcare.no_unsplinted_fracture");
            return false;
        }
        return applySplintTo(player, candidate.get());
    }

    public static boolean canApplySplint(InjuryInstance injury) {
        // Only active fractures that are still untreated can be splinted.
        return injury.isActive() && injury.type() == InjuryType.FRACTURE
                && injury.treatmentState() == TreatmentState.UNTREATED;
    }

    public static boolean applySplintTo(ServerPlayer player, InjuryInstance injury) {
        if (!canApplySplint(injury)) return false;

        // A splint shares the BANDAGED state with a plain bandage. Only the splint flag and the
        // higher quality, 0.85 against 0.65, tell them apart.
        injury.setTreatmentState(TreatmentState.BANDAGED);
        injury.setNormalBandageActive(false);
        injury.setMedkitTreatmentActive(false);
        injury.setSplintActive(true);
        injury.setTreatmentQuality(0.85);
        injury.setDirtiness(Math.max(0.0, injury.dirtiness() * 0.5));
        injury.resetTreatmentTime();

        VisibleEffectSynchronizer.synchronize(player);
        ActionBarMessages.send(player, "message.fieldcare.splint_applied",
                InjuryCreationService.regionDisplay(injury.bodyRegion()));
        return true;
    }

    public static boolean applyMedkit(ServerPlayer player) {
        Optional<InjuryInstance> candidate = InjuryDataAccess.get(player).oldest(TreatmentService::canApplyMedkit);
        if (candidate.isEmpty()) {
            ActionBarMessages.send(player, "message.fieldcare.no_treatable_injury");
            return false;
        }
        return applyMedkitTo(player, candidate.get());
    }

    public static boolean canApplyMedkit(InjuryInstance injury) {
        // An active injury that is untreated, bandaged, dirty or infected can take a medkit.
        // MEDICALLY_TREATED and any other state fall to default and fail.
        return injury.isActive() && switch (injury.treatmentState()) {
            case UNTREATED, BANDAGED, DIRTY_BANDAGE, INFECTED -> true;
            default -> false;
        };
    }

    public static boolean applyMedkitTo(ServerPlayer player, InjuryInstance injury) {
        if (!canApplyMedkit(injury)) return false;

        injury.setTreatmentState(TreatmentState.MEDICALLY_TREATED);
        injury.setNormalBandageActive(false);
        injury.setMedkitTreatmentActive(true);
        injury.setSplintActive(false);
        injury.setTreatmentQuality(0.95);
        // Cuts dirtiness to a tenth and infection risk to 15 percent. For example, 0.8 dirtiness
        // gives 0.08 and 0.6 risk gives 0.09.
        injury.setDirtiness(injury.dirtiness() * 0.10);
        injury.setInfectionRisk(injury.infectionRisk() * 0.15);
        injury.resetTreatmentTime();
        injury.clearAdditionalDamageExposure();

        VisibleEffectSynchronizer.synchronize(player);
        ActionBarMessages.send(player, "message.fieldcare.medkit_applied",
                InjuryCreationService.typeDisplay(injury.type()),
                InjuryCreationService.regionDisplay(injury.bodyRegion()));
        return true;
    }

    public static boolean dirtyOldest(ServerPlayer player) {
        // Only bandaged or medically treated injuries are targeted. When none match, it returns
        // false without sending a message.
        Optional<InjuryInstance> candidate = InjuryDataAccess.get(player).oldest(injury ->
                injury.treatmentState() == TreatmentState.BANDAGED
                        || injury.treatmentState() == TreatmentState.MEDICALLY_TREATED);

        if (candidate.isEmpty()) return false;
        makeDirty(player, candidate.get());
        return true;
    }

    public static void makeDirty(ServerPlayer player, InjuryInstance injury) {
        injury.setTreatmentState(TreatmentState.DIRTY_BANDAGE);
        // Raises dirtiness to at least 0.55, so 0.2 becomes 0.55 while 0.7 stays 0.7. Treatment
        // flags are left as they were.
        injury.setDirtiness(Math.max(0.55, injury.dirtiness()));
        VisibleEffectSynchronizer.synchronize(player);
        ActionBarMessages.send(player, "message.fieldcare.bandage_dirty");
    }

    public static boolean infectOldest(ServerPlayer player) {
        // Any injury that is not HEALED qualifies, so one that is already infected can be chosen
        // again.
        Optional<InjuryInstance> candidate = InjuryDataAccess.get(player).oldest(injury ->
                injury.treatmentState() != TreatmentState.HEALED);

        if (candidate.isEmpty()) return false;
        infect(player, candidate.get());
        return true;
    }

    public static void infect(ServerPlayer player, InjuryInstance injury) {
        injury.setTreatmentState(TreatmentState.INFECTED);
        // Treatment quality and dirtiness are left unchanged, while all three treatment flags are
        // cleared.
        injury.setInfectionRisk(1.0);
        injury.setNormalBandageActive(false);
        injury.setMedkitTreatmentActive(false);
        injury.setSplintActive(false);
        VisibleEffectSynchronizer.synchronize(player);
        ActionBarMessages.send(player, "message.fieldcare.wound_infected");
    }
}
