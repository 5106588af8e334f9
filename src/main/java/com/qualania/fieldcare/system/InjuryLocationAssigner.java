/*
 * Chooses the body region a new injury lands on, drawing every choice from the player's random
 * source. assign checks frostbite, then falls, falling blocks and projectiles, then type-specific
 * rules, in a fixed order; a source that matches an earlier check never reaches a later one.
 * assignDebug needs only the type. The private helpers make uniform picks among arms, legs, limbs
 * or all regions.
 */
package com.qualania.fieldcare.system;

import com.qualania.fieldcare.injury.BodyRegion;
import com.qualania.fieldcare.injury.InjuryType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;

public final class InjuryLocationAssigner
{
    private InjuryLocationAssigner()
    {
    }

    public static BodyRegion assign(
        ServerPlayer player,
        DamageSource source,
        InjuryType type)
    {
        if (type == InjuryType.FROSTBITE) {
            return randomLimb(player);
        }

        // Fall damage always lands on a leg, even for fractures or bruises, because this check
        // runs before the type rules.
        if (source.is(DamageTypeTags.IS_FALL)) {
            return randomLeg(player);
        }

        if (source.is(DamageTypes.FALLING_ANVIL) || source.is(DamageTypes.FALLING_STALACTITE)) {
            return player.getRandom().nextDouble() < 0.70D
                ? BodyRegion.HEAD
                : BodyRegion.TORSO;
        }

        // Projectiles are placed by impact height before the burn rule, so a burn from a
        // projectile source is also placed by height.
        if (source.is(DamageTypeTags.IS_PROJECTILE)) {
            return projectileRegion(player, source.getDirectEntity());
        }

        if (type == InjuryType.BURN) {
            if (source.is(DamageTypes.LAVA)
                || source.is(DamageTypes.HOT_FLOOR)
                || source.is(DamageTypes.CAMPFIRE)) {
                // Ground heat hits the legs 70% of the time (35% per leg) and the torso otherwise.
                return player.getRandom().nextDouble() < 0.70D
                    ? randomLeg(player)
                    : BodyRegion.TORSO;
            }

            return randomTorsoOrArm(player);
        }

        if (type == InjuryType.FRACTURE) {
            return randomLimb(player);
        }

        if (type == InjuryType.ABRASION) {
            return player.getRandom().nextBoolean()
                ? randomArm(player)
                : randomLeg(player);
        }

        if (type == InjuryType.BITE_WOUND) {
            double roll = player.getRandom().nextDouble();
            // Bite rolls split 45% to the arms, 35% to the torso and 20% to the legs.
            return roll < 0.45D
                ? randomArm(player)
                : roll < 0.80D ? BodyRegion.TORSO : randomLeg(player);
        }

        if (type == InjuryType.BRUISE) {
            return randomAny(player);
        }

        // Cuts and puncture wounds end here: torso 55% of the time, otherwise an arm.
        return randomTorsoOrArm(player);
    }

    public static BodyRegion assignDebug(
        ServerPlayer player,
        InjuryType type)
    {
        if (type == InjuryType.FRACTURE || type == InjuryType.FROSTBITE) {
            return randomLimb(player);
        }

        return randomAny(player);
    }

    private static BodyRegion projectileRegion(
        ServerPlayer player,
        Entity projectile)
    {
        // Without a direct entity the impact height is unknown, so any region may be chosen.
        if (projectile == null) {
            return randomAny(player);
        }

        // Height is measured from the player's feet. Above 78% of the bounding-box height counts
        // as head, above 38% as torso or arm, and anything lower, including negative values, as a
        // leg. For a 1.8-tall box the cutoffs are about 1.40 and 0.68.
        double projectileHeight = projectile.getY() - player.getY();

        if (projectileHeight > player.getBbHeight() * 0.78D) {
            return BodyRegion.HEAD;
        }

        if (projectileHeight > player.getBbHeight() * 0.38D) {
            return player.getRandom().nextDouble() < 0.65D
                ? BodyRegion.TORSO
                : randomArm(player);
        }

        return randomLeg(player);
    }

    /**
     * Uniform over every BodyRegion constant, so adding a region changes these odds.
     */
    private static BodyRegion randomAny(ServerPlayer player)
    {
        BodyRegion[] values = BodyRegion.values();
        return values[player.getRandom().nextInt(values.length)];
    }

    private static BodyRegion randomTorsoOrArm(ServerPlayer player)
    {
        return player.getRandom().nextDouble() < 0.55D
            ? BodyRegion.TORSO
            : randomArm(player);
    }

    private static BodyRegion randomArm(ServerPlayer player)
    {
        return player.getRandom().nextBoolean()
            ? BodyRegion.LEFT_ARM
            : BodyRegion.RIGHT_ARM;
    }

    private static BodyRegion randomLeg(ServerPlayer player)
    {
        return player.getRandom().nextBoolean()
            ? BodyRegion.LEFT_LEG
            : BodyRegion.RIGHT_LEG;
    }

    /**
     * Half arms and half legs, so each single limb has a 25% chance.
     */
    private static BodyRegion randomLimb(ServerPlayer player)
    {
        return player.getRandom().nextBoolean()
            ? randomArm(player)
            : randomLeg(player);
    }
}
