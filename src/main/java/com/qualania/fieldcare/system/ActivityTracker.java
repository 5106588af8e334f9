/*
 * Keeps two per-player counters in persistent NBT data. One is the game time of the last strain,
 * which healing reads to slow bruises and fractures. The other is a sleep counter whose payout on
 * waking is a rest bonus.
 */
package com.qualania.fieldcare.system;

import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;

public final class ActivityTracker {
    private static final String LAST_STRAIN_TAG = "fieldcare:last_strain";
    private static final String SLEEP_TICKS_TAG = "fieldcare:sleep_ticks";

    private ActivityTracker() {
    }

    public static void markStrain(ServerPlayer player) {
        player.getPersistentData().putLong(LAST_STRAIN_TAG, player.level().getGameTime());
    }

    public static boolean isRecentlyStrained(ServerPlayer player) {
        if (!player.getPersistentData().contains(LAST_STRAIN_TAG, Tag.TAG_LONG)) {
            return false;
        }
        // Strained means within 200 game ticks of the last markStrain, inclusive; a player never
        // marked returns false.
        return player.level().getGameTime() - player.getPersistentData().getLong(LAST_STRAIN_TAG) <= 200L;
    }

    public static void tickRest(ServerPlayer player) {
        int sleepTicks = player.getPersistentData().getInt(SLEEP_TICKS_TAG);
        if (player.isSleeping()) {
            // Each call while asleep adds 20, capped at 200, and returns so no rest is granted
            // yet.
            player.getPersistentData().putInt(SLEEP_TICKS_TAG, Math.min(200, sleepTicks + 20));
            return;
        }
        // On the first call after waking, a count of 80 or more (four sleeping calls) grants the
        // rest bonus; the counter is then cleared so it pays only once.
        if (sleepTicks >= 80) {
            HealingService.applySleepRest(player);
        }
        if (sleepTicks != 0) {
            player.getPersistentData().remove(SLEEP_TICKS_TAG);
        }
    }
}
