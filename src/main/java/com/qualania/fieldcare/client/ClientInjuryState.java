/*
 * Holds the client's copy of injury state, rebuilt wholesale by replace from an NBT root and read
 * through static getters, so every caller on the client sees the same shared lists and level.
 */
package com.qualania.fieldcare.client;

import com.qualania.fieldcare.injury.InjuryInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public final class ClientInjuryState {
    private static List<InjuryInstance> injuries = List.of();
    private static int bloodLossLevel;

    private ClientInjuryState() {
    }

    public static void replace(CompoundTag root) {
        ListTag tags = root.getList("injuries", CompoundTag.TAG_COMPOUND);
        List<InjuryInstance> updated = new ArrayList<>(tags.size());
        for (int index = 0; index < tags.size(); index++) {
            InjuryInstance injury = InjuryInstance.load(tags.getCompound(index));
            // Inactive entries are dropped here, so injuries() and find only ever see active ones.
            if (injury.isActive()) {
                updated.add(injury);
            }
        }
        injuries = List.copyOf(updated);
        // Clamped to 0..5; for example a stored 7 becomes 5, -2 becomes 0, and a missing key reads
        // as 0.
        bloodLossLevel = Math.max(0, Math.min(5, root.getInt("bloodLossLevel")));
    }

    public static List<InjuryInstance> injuries() {
        return injuries;
    }

    public static Optional<InjuryInstance> find(UUID injuryId) {
        return injuries.stream().filter(injury -> injury.id().equals(injuryId)).findFirst();
    }

    public static int bloodLossLevel() {
        return bloodLossLevel;
    }
}
