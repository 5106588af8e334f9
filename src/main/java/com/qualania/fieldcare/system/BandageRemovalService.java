/*
 * Takes a bandage or splint off an injury, resets the injury to untreated and hands back an item.
 * A per-player cooldown in persistent data limits how often removal can run. removeOldest picks
 * the oldest removable injury and delegates to remove.
 */
package com.qualania.fieldcare.system;

import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.TreatmentState;
import com.qualania.fieldcare.registry.ModItems;
import com.qualania.fieldcare.storage.InjuryDataAccess;

import java.util.Optional;

import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class BandageRemovalService {
    private static final String LAST_REMOVAL_TAG = "fieldcare:last_bandage_removal";
    private static final long COOLDOWN_TICKS = 10L;

    private BandageRemovalService() {
    }

    public static boolean removeOldest(ServerPlayer player) {
        Optional<InjuryInstance> candidate = InjuryDataAccess.get(player).oldest(BandageRemovalService::canRemove);
        if (candidate.isEmpty()) {
            return false;
        }
        return remove(player, candidate.get());
    }

    public static boolean canRemove(InjuryInstance injury) {
        // Medically treated, infected or healed injuries fail the state check, so a medkit
        // treatment cannot be removed here.
        return injury.isActive()
            && (injury.normalBandageActive() || injury.splintActive())
            && (injury.treatmentState() == TreatmentState.BANDAGED || injury.treatmentState() == TreatmentState.DIRTY_BANDAGE);
    }

    public static boolean remove(ServerPlayer player, InjuryInstance injury) {
        long now = player.level().getGameTime();
        if (!canRemove(injury)) {
            return false;
        }
        // The cooldown is shared by all of a player's injuries: a second removal within 10 ticks
        // of the last one returns false and changes nothing.
        if (player.getPersistentData().contains(LAST_REMOVAL_TAG, Tag.TAG_LONG)
            && now - player.getPersistentData().getLong(LAST_REMOVAL_TAG) < COOLDOWN_TICKS) {
            return false;
        }

        // Captured before the reset, because setSplintActive(false) below would otherwise hide
        // that a splint was on.
        boolean wasSplinted = injury.splintActive();
        injury.setTreatmentState(TreatmentState.UNTREATED);
        injury.setNormalBandageActive(false);
        injury.setMedkitTreatmentActive(false);
        injury.setSplintActive(false);
        injury.setTreatmentQuality(0.0D);
        injury.resetTreatmentTime();
        player.getPersistentData().putLong(LAST_REMOVAL_TAG, now);

        // A splint comes back as a splint, while a bandage comes back as a used bandage; if both
        // were active, only the splint is returned. When the inventory is full, the item is
        // dropped at the player instead.
        ItemStack returnedItem = new ItemStack(wasSplinted ? ModItems.SPLINT.get() : ModItems.USED_BANDAGE.get());
        if (!player.addItem(returnedItem)) {
            player.drop(returnedItem, false);
        }

        VisibleEffectSynchronizer.synchronize(player);
        ActionBarMessages.send(player, wasSplinted
            ? "message.fieldcare.splint_removed"
            : "message.fieldcare.bandage_removed");
        return true;
    }
}
