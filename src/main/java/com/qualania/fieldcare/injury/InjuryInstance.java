/*
 * Holds the changing state of one injury: its fixed id, type and body region, plus severity,
 * treatment flags, dirt and infection levels, healing progress and tick counters. Every way of
 * building one, including load from NBT, goes through the private constructor, which clamps each
 * value into range, and the bounded setters keep that range afterwards. save and load round-trip
 * every field under fixed string keys, and copy reuses that pair to make a separate instance with
 * the same id. An injury counts as active until its state is HEALED, but counts as healed as soon
 * as progress reaches the required duration or the state is HEALED.
 */
package com.qualania.fieldcare.injury;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public final class InjuryInstance {
    private final UUID id;
    private final InjuryType type;
    private final BodyRegion bodyRegion;
    /**
     * Clamped to 1..5 at construction, and no setter changes it afterwards.
     */
    private int severity;
    private TreatmentState treatmentState;
    /**
     * Compared against requiredHealingDuration in isHealed, so both use the same units; it is
     * never negative.
     */
    private double healingProgress;
    /**
     * Kept at 1 or more by the constructor.
     */
    private long requiredHealingDuration;
    /**
     * dirtiness, infectionRisk and treatmentQuality stay within 0..1, because the constructor and
     * every setter or adder for them pass through clamp01.
     */
    private double dirtiness;
    private double infectionRisk;
    private long ageTicks;
    private long ticksSinceTreatment;
    private double treatmentQuality;
    private boolean normalBandageActive;
    private boolean medkitTreatmentActive;
    private boolean splintActive;
    private boolean additionalDamageExposure;

    /**
     * Uses TORSO as the region; like the four-argument form, it gets a fresh random id and starts
     * UNTREATED with zero progress, dirt, risk, quality and counters, and all flags off.
     */
    public InjuryInstance(InjuryType type, int severity, long requiredHealingDuration) {
        this(type, severity, requiredHealingDuration, BodyRegion.TORSO);
    }

    public InjuryInstance(InjuryType type, int severity, long requiredHealingDuration, BodyRegion bodyRegion) {
        this(UUID.randomUUID(), type, bodyRegion, severity, TreatmentState.UNTREATED, 0.0, requiredHealingDuration, 0.0, 0.0, 0L, 0L, 0.0, false, false, false, false);
    }

    private InjuryInstance(
            UUID id,
            InjuryType type,
            BodyRegion bodyRegion,
            int severity,
            TreatmentState treatmentState,
            double healingProgress,
            long requiredHealingDuration,
            double dirtiness,
            double infectionRisk,
            long ageTicks,
            long ticksSinceTreatment,
            double treatmentQuality,
            boolean normalBandageActive,
            boolean medkitTreatmentActive,
            boolean splintActive,
            boolean additionalDamageExposure
    ) {
        this.id = id;
        this.type = type;
        this.bodyRegion = bodyRegion;
        // Example: a severity of 7 is stored as 5, and 0 is stored as 1.
        this.severity = Math.max(1, Math.min(5, severity));
        this.treatmentState = treatmentState;
        this.healingProgress = Math.max(0.0, healingProgress);
        // The floor of 1 means a new injury with zero progress does not already pass the progress
        // >= duration test in isHealed.
        this.requiredHealingDuration = Math.max(1L, requiredHealingDuration);
        this.dirtiness = clamp01(dirtiness);
        this.infectionRisk = clamp01(infectionRisk);
        this.ageTicks = Math.max(0L, ageTicks);
        this.ticksSinceTreatment = Math.max(0L, ticksSinceTreatment);
        this.treatmentQuality = clamp01(treatmentQuality);
        this.normalBandageActive = normalBandageActive;
        this.medkitTreatmentActive = medkitTreatmentActive;
        this.splintActive = splintActive;
        this.additionalDamageExposure = additionalDamageExposure;
    }

    /**
     * Enums are written by their serialized names, not ordinals, so load parses them back by name.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("id", id);
        tag.putString("type", type.serializedName());
        tag.putString("bodyRegion", bodyRegion.serializedName());
        tag.putInt("severity", severity);
        tag.putString("treatmentState", treatmentState.serializedName());
        tag.putDouble("healingProgress", healingProgress);
        tag.putLong("requiredHealingDuration", requiredHealingDuration);
        tag.putDouble("dirtiness", dirtiness);
        tag.putDouble("infectionRisk", infectionRisk);
        tag.putLong("ageTicks", ageTicks);
        tag.putLong("ticksSinceTreatment", ticksSinceTreatment);
        tag.putDouble("treatmentQuality", treatmentQuality);
        tag.putBoolean("normalBandageActive", normalBandageActive);
        tag.putBoolean("medkitTreatmentActive", medkitTreatmentActive);
        tag.putBoolean("splintActive", splintActive);
        tag.putBoolean("additionalDamageExposure", additionalDamageExposure);
        return tag;
    }

    public static InjuryInstance load(CompoundTag tag) {
        // An unknown or absent type name falls back to CUT.
        InjuryType type = InjuryType.parse(tag.getString("type")).orElse(InjuryType.CUT);
        // A tag without an id gets a new random one, so loading that same tag twice gives two
        // different ids.
        UUID id = tag.hasUUID("id") ? tag.getUUID("id") : UUID.randomUUID();
        // Type and id are resolved first because BodyRegion.migrate takes both; orElseGet calls it
        // only when the stored region does not parse.
        BodyRegion bodyRegion = BodyRegion.parse(tag.getString("bodyRegion")).orElseGet(() -> BodyRegion.migrate(type, id));
        // Absent numeric and boolean keys read back as zero or false and then pass through the
        // constructor's clamps, so a missing severity or duration becomes 1; an unknown treatment
        // state becomes UNTREATED.
        return new InjuryInstance(
                id,
                type,
                bodyRegion,
                tag.getInt("severity"),
                TreatmentState.fromSerializedName(tag.getString("treatmentState")),
                tag.getDouble("healingProgress"),
                tag.getLong("requiredHealingDuration"),
                tag.getDouble("dirtiness"),
                tag.getDouble("infectionRisk"),
                tag.getLong("ageTicks"),
                tag.getLong("ticksSinceTreatment"),
                tag.getDouble("treatmentQuality"),
                tag.getBoolean("normalBandageActive"),
                tag.getBoolean("medkitTreatmentActive"),
                tag.getBoolean("splintActive"),
                tag.getBoolean("additionalDamageExposure")
        );
    }

    /**
     * The NBT round-trip gives the copy the same id but its own fields, so changing the copy
     * leaves this instance as it was.
     */
    public InjuryInstance copy() {
        return load(save());
    }

    public UUID id() {
        return id;
    }

    public InjuryType type() {
        return type;
    }

    public BodyRegion bodyRegion() {
        return bodyRegion;
    }

    public int severity() {
        return severity;
    }

    public TreatmentState treatmentState() {
        return treatmentState;
    }

    public double healingProgress() {
        return healingProgress;
    }

    public long requiredHealingDuration() {
        return requiredHealingDuration;
    }

    public double dirtiness() {
        return dirtiness;
    }

    public double infectionRisk() {
        return infectionRisk;
    }

    public long ageTicks() {
        return ageTicks;
    }

    public long ticksSinceTreatment() {
        return ticksSinceTreatment;
    }

    public double treatmentQuality() {
        return treatmentQuality;
    }

    public boolean normalBandageActive() {
        return normalBandageActive;
    }

    public boolean medkitTreatmentActive() {
        return medkitTreatmentActive;
    }

    public boolean splintActive() {
        return splintActive;
    }

    public boolean additionalDamageExposure() {
        return additionalDamageExposure;
    }

    public void setTreatmentState(TreatmentState state) {
        this.treatmentState = state;
    }

    /**
     * A negative amount lowers progress, but never below zero; there is no upper cap, so progress
     * may run past the required duration.
     */
    public void addHealingProgress(double amount) {
        this.healingProgress = Math.max(0.0, this.healingProgress + amount);
    }

    public void setDirtiness(double value) {
        this.dirtiness = clamp01(value);
    }

    /**
     * The sum is clamped, e.g. 0.8 plus 0.5 is stored as 1.0.
     */
    public void addDirtiness(double amount) {
        setDirtiness(this.dirtiness + amount);
    }

    public void setInfectionRisk(double value) {
        this.infectionRisk = clamp01(value);
    }

    public void addInfectionRisk(double amount) {
        setInfectionRisk(this.infectionRisk + amount);
    }

    /**
     * A negative tick count adds nothing instead of reducing the age; the same holds for
     * advanceTreatmentTime.
     */
    public void advanceAge(long ticks) {
        this.ageTicks += Math.max(0L, ticks);
    }

    public void advanceTreatmentTime(long ticks) {
        this.ticksSinceTreatment += Math.max(0L, ticks);
    }

    public void resetTreatmentTime() {
        this.ticksSinceTreatment = 0L;
    }

    public void setTreatmentQuality(double value) {
        this.treatmentQuality = clamp01(value);
    }

    public void setNormalBandageActive(boolean value) {
        this.normalBandageActive = value;
    }

    public void setMedkitTreatmentActive(boolean value) {
        this.medkitTreatmentActive = value;
    }

    public void setSplintActive(boolean value) {
        this.splintActive = value;
    }

    public void markAdditionalDamageExposure() {
        this.additionalDamageExposure = true;
    }

    public void clearAdditionalDamageExposure() {
        this.additionalDamageExposure = false;
    }

    /**
     * Only the HEALED state ends activity; progress alone does not, so an injury can satisfy
     * isHealed and still be active.
     */
    public boolean isActive() {
        return treatmentState != TreatmentState.HEALED;
    }

    /**
     * Example: progress 1200 against a required 1200 counts as healed even while the state is
     * BANDAGED.
     */
    public boolean isHealed() {
        return healingProgress >= requiredHealingDuration || treatmentState == TreatmentState.HEALED;
    }

    private static double clamp01(double value) {
        return Math.max(0.0, Math.min(1.0, value));
    }
}
