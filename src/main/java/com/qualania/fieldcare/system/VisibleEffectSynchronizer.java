/*
 * Rebuilds a player's warning effects from their active injuries. A first pass maps each
 * dirty-bandage or infected injury to its effect and to an amplifier that encodes healing
 * percentage. A second pass removes managed effects that are no longer needed, and a third applies
 * the required ones. It ends with InjurySyncService.sync.
 */
package com.qualania.fieldcare.system;

import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.registry.ModEffects;
import com.qualania.fieldcare.storage.InjuryDataAccess;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public final class VisibleEffectSynchronizer {
    private VisibleEffectSynchronizer() {}

    public static void synchronize(ServerPlayer player) {
        Map<Holder<MobEffect>, Integer> required = new HashMap<>();
        for (InjuryInstance injury : InjuryDataAccess.get(player).activeInjuries()) {
            Holder<MobEffect> warning = switch (injury.treatmentState()) {
                case DIRTY_BANDAGE -> ModEffects.DIRTY_BANDAGE;
                case INFECTED -> ModEffects.INFECTED_WOUND;
                default -> null;
            };
            // Other states yield no warning, so they never keep an effect in place.
            if (warning == null) continue;
            int displayAmplifier = InjuryDisplayEncoding.encodeHealingPercentage(
                injury.healingProgress(),
                injury.requiredHealingDuration()
            );
            // When several injuries share one effect, the lowest value wins. For example, infected
            // injuries encoding 40 and 70 give 40.
            required.merge(warning, displayAmplifier, Math::min);
        }

        for (var managed : ModEffects.MANAGED_EFFECTS) {
            // Only effects in MANAGED_EFFECTS are removed, so other effects on the player stay
            // untouched.
            if (!required.containsKey(managed) && player.hasEffect(managed)) {
                player.removeEffect(managed);
            }
        }

        required.forEach((effect, amplifier) -> {
            MobEffectInstance existing = player.getEffect(effect);
            // Reapplies only on a missing effect, a changed amplifier or a finite duration, so
            // unchanged effects are not resent. Forced, since adding keeps a higher amplifier.
            if (existing == null
                    || existing.getAmplifier() != amplifier
                    || !existing.isInfiniteDuration()) {
                // The effect is infinite, shows no particles but keeps its icon, and is added with
                // no source entity.
                player.forceAddEffect(new MobEffectInstance(
                    effect,
                    MobEffectInstance.INFINITE_DURATION,
                    amplifier,
                    false,
                    false,
                    true
                ), null);
            }
        });

        InjurySyncService.sync(player);
    }
}
