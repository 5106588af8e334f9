/*
 * Keeps one player's list of injuries and saves or restores it as an NBT compound holding an
 * "injuries" list, through NeoForge's INBTSerializable. activeInjuries, oldest and find skip
 * injuries whose state is HEALED, while removeHealed also drops injuries whose progress has
 * reached the required duration.
 */
package com.qualania.fieldcare.injury;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public final class PlayerInjuryData implements INBTSerializable<CompoundTag> {
    private final List<InjuryInstance> injuries = new ArrayList<>();

    /**
     * Returns the backing list itself, so changes a caller makes to it change this data directly.
     */
    public List<InjuryInstance> injuries() {
        return injuries;
    }

    /**
     * Stream.toList returns an unmodifiable snapshot, and later changes to the backing list do not
     * show in it.
     */
    public List<InjuryInstance> activeInjuries() {
        return injuries.stream().filter(InjuryInstance::isActive).toList();
    }

    public void add(InjuryInstance injury) {
        injuries.add(injury);
    }

    /**
     * The oldest is the one with the largest ageTicks: of ages 40 and 300, the one at 300 is
     * returned.
     */
    public Optional<InjuryInstance> oldest(Predicate<InjuryInstance> predicate) {
        return injuries.stream()
                .filter(InjuryInstance::isActive)
                .filter(predicate)
                .max(Comparator.comparingLong(InjuryInstance::ageTicks));
    }

    /**
     * Finds only active injuries, so an id whose injury is HEALED gives empty.
     */
    public Optional<InjuryInstance> find(UUID injuryId) {
        return injuries.stream()
                .filter(InjuryInstance::isActive)
                .filter(injury -> injury.id().equals(injuryId))
                .findFirst();
    }

    public void removeHealed() {
        injuries.removeIf(InjuryInstance::isHealed);
    }

    public void clear() {
        injuries.clear();
    }

    /**
     * Each injury is copied through its NBT round-trip, so the copies keep their ids but share no
     * state with this data.
     */
    public PlayerInjuryData copy() {
        PlayerInjuryData copy = new PlayerInjuryData();
        injuries.forEach(injury -> copy.add(injury.copy()));
        return copy;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        injuries.forEach(injury -> list.add(injury.save()));
        root.put("injuries", list);
        return root;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag root) {
        // Clearing first makes a load replace the current injuries instead of adding to them.
        injuries.clear();
        ListTag list = root.getList("injuries", Tag.TAG_COMPOUND);
        for (int index = 0; index < list.size(); index++) {
            injuries.add(InjuryInstance.load(list.getCompound(index)));
        }
    }
}
