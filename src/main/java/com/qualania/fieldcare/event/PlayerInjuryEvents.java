/*
 * Connects NeoForge player events to the injury services, acting only on server-side players.
 * Damage marks strain on the victim and on any player attacker, then hands the final damage to
 * injury creation. Damage dealt while bleeding is being applied is ignored. Every heal is scaled
 * by the penalty multiplier. The tick handler runs each service on its own interval, counted from
 * the player's tickCount. Cloning copies injury data unless the clone comes from a death with
 * persistence turned off. Login, respawn and dimension changes each resynchronize the visible
 * effects.
 */
package com.qualania.fieldcare.event;

import com.qualania.fieldcare.config.FieldCareConfig;
import com.qualania.fieldcare.storage.InjuryDataAccess;
import com.qualania.fieldcare.system.ActivityTracker;
import com.qualania.fieldcare.system.BleedingService;
import com.qualania.fieldcare.system.DirtinessService;
import com.qualania.fieldcare.system.HealingService;
import com.qualania.fieldcare.system.InfectionService;
import com.qualania.fieldcare.system.InjuryCreationService;
import com.qualania.fieldcare.system.PenaltyService;
import com.qualania.fieldcare.system.VisibleEffectSynchronizer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "fieldcare")
public final class PlayerInjuryEvents {
    private PlayerInjuryEvents() {
    }

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent.Post event) {
        // While BleedingService reports that it is applying its own damage, the whole event is
        // skipped, so that damage neither marks strain nor reaches injury creation.
        if (BleedingService.isApplyingBleedingDamage()) {
            return;
        }

        // getNewDamage is the amount left after mitigation, so a hit that is fully absorbed (0.0)
        // creates no strain and no injury roll.
        if (event.getEntity() instanceof ServerPlayer player && event.getNewDamage() > 0.0F) {
            ActivityTracker.markStrain(player);
            // A null source entity, or a mob, fails the pattern match, so only a player attacker
            // is marked.
            if (event.getSource().getEntity() instanceof ServerPlayer attacker) {
                ActivityTracker.markStrain(attacker);
            }
            InjuryCreationService.tryCreate(player, event.getSource(), event.getNewDamage());
        }
    }

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Scales every heal amount; for example, a multiplier of 0.5 turns a 2.0 heal into
            // 1.0.
            event.setAmount((float) (event.getAmount() * PenaltyService.healthHealingMultiplier(player)));
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // At 20 ticks per second this runs once a second. Because it uses each player's own
        // tickCount, different players reach these ticks at different times.
        if (player.tickCount % 20 == 0) {
            PenaltyService.tick(player);
            BleedingService.tick(player);
            ActivityTracker.tickRest(player);
        }
        if (player.tickCount % HealingService.INTERVAL_TICKS == 0) {
            HealingService.tick(player);
            // Runs after healing so that the visible effects match the updated injuries. When both
            // intervals land on the same tick, synchronize runs twice.
            VisibleEffectSynchronizer.synchronize(player);
        }
        if (player.tickCount % DirtinessService.INTERVAL_TICKS == 0) {
            DirtinessService.tick(player);
            // Infection runs after dirtiness within the same tick, so it sees this step's
            // dirtiness result.
            InfectionService.tick(player);
            VisibleEffectSynchronizer.synchronize(player);
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof Player newPlayer) {
            // Clones that are not deaths, such as returning from the End, always keep their data;
            // clones from a death keep it only when persistence is enabled.
            if (!event.isWasDeath() || FieldCareConfig.PERSIST_AFTER_DEATH.getAsBoolean()) {
                InjuryDataAccess.copy(event.getOriginal(), newPlayer);
            }
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            VisibleEffectSynchronizer.synchronize(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            VisibleEffectSynchronizer.synchronize(player);
        }
    }

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            VisibleEffectSynchronizer.synchronize(player);
        }
    }
}
