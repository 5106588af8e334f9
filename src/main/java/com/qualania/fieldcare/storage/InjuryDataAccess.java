/*
 * Looks up a player's injury data in the PLAYER_INJURIES attachment and can overwrite one player's
 * data with a copy of another's.
 */
package com.qualania.fieldcare.storage;

import com.qualania.fieldcare.injury.PlayerInjuryData;
import com.qualania.fieldcare.registry.ModAttachments;

import net.minecraft.world.entity.player.Player;

public final class InjuryDataAccess {
    private InjuryDataAccess() {
    }

    public static PlayerInjuryData get(Player player) {
        return player.getData(ModAttachments.PLAYER_INJURIES.get());
    }

    /**
     * Stores whatever the source data's copy() returns on the target, replacing the target's
     * current value.
     */
    public static void copy(Player source, Player target) {
        target.setData(ModAttachments.PLAYER_INJURIES.get(), get(source).copy());
    }
}
