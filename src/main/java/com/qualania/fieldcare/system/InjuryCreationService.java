/*
 * Decides whether damage to a server player creates a new injury, and if it does, builds and
 * stores it. tryCreate first marks active bandaged or medkit-treated injuries as exposed to more
 * damage. It then classifies the source, checks a minimum damage, picks a body region and rolls a
 * chance that armor reduces. The give overloads skip the roll and store a chosen injury directly.
 * Both paths compute healing time from severity the same way, set the initial wound condition, add
 * the injury to the player's data and synchronize visible effects.
 */
package com.qualania.fieldcare.system;

import com.qualania.fieldcare.config.FieldCareConfig;
import com.qualania.fieldcare.injury.BodyRegion;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.InjuryType;
import com.qualania.fieldcare.injury.PlayerInjuryData;
import com.qualania.fieldcare.storage.InjuryDataAccess;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class InjuryCreationService
{
    private InjuryCreationService()
    {
    }

    /**
     * Returns true only when a new injury was added to the player's data and announced on the
     * action bar.
     */
    public static boolean tryCreate(ServerPlayer player, DamageSource source, float finalDamage)
    {
        PlayerInjuryData data = InjuryDataAccess.get(player);
        // Exposure is marked before classification, so treated injuries are flagged even when this
        // hit creates no new injury or cannot be classified.
        data.activeInjuries().stream()
            .filter(injury -> injury.normalBandageActive() || injury.medkitTreatmentActive())
            .forEach(InjuryInstance::markAdditionalDamageExposure);

        InjuryType type = DamageSourceClassifier.classify(source, finalDamage).orElse(null);
        if (type == null) {
            return false;
        }

        double requiredDamage = switch (type) {
            // Abrasions and frostbite use the configured minimum capped at 0.5, so a 0.5-damage
            // hit can still qualify for them when the configured minimum is higher.
            case ABRASION, FROSTBITE -> Math.min(0.5D, FieldCareConfig.MINIMUM_DAMAGE.get());
            default -> FieldCareConfig.MINIMUM_DAMAGE.get();
        };

        if (finalDamage < requiredDamage) {
            return false;
        }

        double excessDamage = finalDamage - requiredDamage;
        BodyRegion bodyRegion = InjuryLocationAssigner.assign(player, source, type);
        // The base chance is 2% plus a share of the damage above the threshold. For example, a
        // 6-damage cut with threshold 1, scaling 0.05 and multiplier 1 gives (0.02 + 5 * 0.05) * 1
        // * 1.0 = 0.27 before armor.
        double chance = (0.02D + excessDamage * FieldCareConfig.DAMAGE_CHANCE_SCALING.get())
            * FieldCareConfig.INJURY_CHANCE_MULTIPLIER.get()
            * sourceChanceFactor(type);
        // An armor value of 20 or more counts as full global coverage. The blend below weights the
        // hit region's equipment at 60% and overall armor at 40%.
        double globalCoverage = Math.min(1.0D, player.getArmorValue() / 20.0D);
        double regionalCoverage = regionalArmorCoverage(player, bodyRegion);
        double armorCoverage = globalCoverage * 0.4D + regionalCoverage * 0.6D;
        // Sets how much armor matters for each injury type. The switch has no default, so a new
        // InjuryType must be listed here before this compiles.
        double armorRelevance = switch (type) {
            case CUT, PUNCTURE_WOUND -> 1.0D;
            case BITE_WOUND -> 0.9D;
            case BRUISE -> 0.6D;
            case ABRASION -> 0.75D;
            case FRACTURE -> 0.55D;
            case BURN -> 0.35D;
            case FROSTBITE -> 0.5D;
        };
        double armorProtection = armorCoverage
            * FieldCareConfig.ARMOR_PROTECTION_MULTIPLIER.get()
            * armorRelevance;

        // Each worn leather piece adds 0.12 protection against frostbite on top of the armor-based
        // value, so four pieces add 0.48.
        if (type == InjuryType.FROSTBITE) {
            int leatherPieces = 0;
            for (ItemStack item : player.getArmorSlots()) {
                if (item.is(Items.LEATHER_HELMET)
                    || item.is(Items.LEATHER_CHESTPLATE)
                    || item.is(Items.LEATHER_LEGGINGS)
                    || item.is(Items.LEATHER_BOOTS)) {
                    leatherPieces += 1;
                }
            }
            armorProtection += leatherPieces * 0.12D;
        }

        // Protection above 1 would make the chance negative, and the clamp turns that into 0; the
        // upper cap is 0.75. In the example, protection 0.5 gives 0.27 * 0.5 = 0.135.
        chance *= 1.0D - armorProtection;
        chance = Math.max(0.0D, Math.min(0.75D, chance));

        if (player.getRandom().nextDouble() >= chance) {
            return false;
        }

        // Severity rises by one for every 4 damage: 3 damage gives 1, 6 gives 2, and 16 or more
        // reaches the cap of 5.
        int severity = Mth.clamp(1 + (int)Math.floor(finalDamage / 4.0D), 1, 5);

        // Well-armored hits of armor-relevant types lose one severity level but never drop below
        // 1. This check uses armorCoverage, which excludes the leather frostbite bonus.
        if (armorCoverage >= 0.75D && armorRelevance >= 0.5D && severity > 1) {
            severity -= 1;
        }

        // Healing time runs from 100% of the configured ticks at severity 1 to 200% at severity 5.
        // For example, 2400 ticks at severity 3 gives 2400 * 1.5 = 3600.
        long requiredTicks = Math.round(type.configuredHealingTicks() * (0.75D + severity * 0.25D));
        InjuryInstance injury = new InjuryInstance(
            type,
            severity,
            requiredTicks,
            bodyRegion);

        // The wound condition is set before the injury is stored, so the stored injury already
        // carries its dirtiness and infection risk.
        initializeWoundCondition(injury);

        data.add(injury);
        VisibleEffectSynchronizer.synchronize(player);

        ActionBarMessages.send(
            player,
            "message.fieldcare.injury_received",
            typeDisplay(type),
            regionDisplay(bodyRegion),
            severity);

        return true;
    }

    /**
     * Grants an injury with no chance roll, choosing the region through assignDebug, which needs
     * no damage source.
     */
    public static InjuryInstance give(ServerPlayer player, InjuryType type, int severity)
    {
        return give(player, type, severity, InjuryLocationAssigner.assignDebug(player, type));
    }

    public static InjuryInstance give(
        ServerPlayer player,
        InjuryType type,
        int severity,
        BodyRegion bodyRegion)
    {
        // Out-of-range severities are clamped, so 0 becomes 1 and 9 becomes 5. Unlike tryCreate,
        // this path sends no action bar message.
        int safeSeverity = Mth.clamp(severity, 1, 5);
        long requiredTicks = Math.round(type.configuredHealingTicks() * (0.75D + safeSeverity * 0.25D));
        InjuryInstance injury = new InjuryInstance(type, safeSeverity, requiredTicks, bodyRegion);
        initializeWoundCondition(injury);

        InjuryDataAccess.get(player).add(injury);
        VisibleEffectSynchronizer.synchronize(player);
        return injury;
    }

    /**
     * Builds a translation key from the type's serialized name under the injury.fieldcare prefix.
     */
    public static Component typeDisplay(InjuryType type)
    {
        return Component.translatable("injury.fieldcare." + type.serializedName());
    }

    public static Component regionDisplay(BodyRegion bodyRegion)
    {
        return Component.translatable("body_region.fieldcare." + bodyRegion.serializedName());
    }

    /**
     * Multiplies the base chance, making abrasions and frostbite 35% and bite wounds 20% more
     * likely than other types.
     */
    private static double sourceChanceFactor(InjuryType type)
    {
        return switch (type) {
            case ABRASION, FROSTBITE -> 1.35D;
            case BITE_WOUND -> 1.20D;
            default -> 1.0D;
        };
    }

    /**
     * Only abrasions, puncture wounds and bite wounds get initial dirtiness or infection risk
     * here; other types keep the values InjuryInstance starts with. A severity 4 bite gets
     * dirtiness 0.30 + 0.16 = 0.46 and risk 0.10 + 0.10 = 0.20.
     */
    private static void initializeWoundCondition(InjuryInstance injury)
    {
        switch (injury.type()) {
            case ABRASION -> {
                injury.setDirtiness(0.12D + injury.severity() * 0.025D);
                injury.setInfectionRisk(0.025D);
            }
            case PUNCTURE_WOUND -> injury.setInfectionRisk(0.04D);
            case BITE_WOUND -> {
                injury.setDirtiness(0.30D + injury.severity() * 0.04D);
                injury.setInfectionRisk(0.10D + injury.severity() * 0.025D);
            }
            default -> {
            }
        }
    }

    /**
     * Head, torso and arms score 0 or 1 by whether the helmet or chest slot holds anything. Legs
     * split the credit 0.65 to leggings and 0.35 to boots, so boots alone give 0.35. Any non-empty
     * item counts, not only armor.
     */
    private static double regionalArmorCoverage(ServerPlayer player, BodyRegion bodyRegion)
    {
        return switch (bodyRegion) {
            case HEAD -> player.getItemBySlot(EquipmentSlot.HEAD).isEmpty() ? 0.0D : 1.0D;
            case TORSO, LEFT_ARM, RIGHT_ARM -> player.getItemBySlot(EquipmentSlot.CHEST).isEmpty()
                ? 0.0D
                : 1.0D;
            case LEFT_LEG, RIGHT_LEG -> {
                double coverage = 0.0D;
                if (!player.getItemBySlot(EquipmentSlot.LEGS).isEmpty()) {
                    coverage += 0.65D;
                }
                if (!player.getItemBySlot(EquipmentSlot.FEET).isEmpty()) {
                    coverage += 0.35D;
                }
                yield coverage;
            }
        };
    }
}
