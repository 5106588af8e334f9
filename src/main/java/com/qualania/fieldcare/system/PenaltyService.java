/*
 * Turns a player's active injuries into attribute penalties, food exhaustion and a slower
 * health-healing rate. tick rebuilds its effects from scratch on every call. It removes its four
 * named modifiers, then, if penalties are enabled, sums per-injury reductions, scales and caps
 * them, and adds fresh transient modifiers under the same identifiers. healthHealingMultiplier
 * computes its value separately from the same injury list. Both scale each injury by severity out
 * of 5 and by a factor for its treatment state.
 */
package com.qualania.fieldcare.system;

import com.qualania.fieldcare.config.FieldCareConfig;
import com.qualania.fieldcare.injury.BodyRegion;
import com.qualania.fieldcare.injury.InjuryInstance;
import com.qualania.fieldcare.injury.InjuryType;
import com.qualania.fieldcare.injury.TreatmentState;
import com.qualania.fieldcare.storage.InjuryDataAccess;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class PenaltyService
{
    /**
     * Fixed identifiers let tick find and replace its own modifiers without touching other
     * modifiers on the same attributes.
     */
    private static final ResourceLocation MOVEMENT_PENALTY = ResourceLocation.fromNamespaceAndPath(
        "fieldcare",
        "injury_movement_penalty");

    private static final ResourceLocation JUMP_PENALTY = ResourceLocation.fromNamespaceAndPath(
        "fieldcare",
        "injury_jump_penalty");

    private static final ResourceLocation ATTACK_SPEED_PENALTY = ResourceLocation.fromNamespaceAndPath(
        "fieldcare",
        "injury_attack_speed_penalty");

    private static final ResourceLocation BREAK_SPEED_PENALTY = ResourceLocation.fromNamespaceAndPath(
        "fieldcare",
        "injury_break_speed_penalty");

    private PenaltyService()
    {
    }

    public static void tick(ServerPlayer player)
    {
        // getAttribute can return null for an attribute the entity lacks, so every later use
        // checks for null.
        AttributeInstance movement = player.getAttribute(Attributes.MOVEMENT_SPEED);
        AttributeInstance jump = player.getAttribute(Attributes.JUMP_STRENGTH);
        AttributeInstance attackSpeed = player.getAttribute(Attributes.ATTACK_SPEED);
        AttributeInstance breakSpeed = player.getAttribute(Attributes.BLOCK_BREAK_SPEED);

        // Removing first keeps a single modifier per identifier and clears old penalties once
        // injuries heal.
        if (movement != null) {
            movement.removeModifier(MOVEMENT_PENALTY);
        }

        if (jump != null) {
            jump.removeModifier(JUMP_PENALTY);
        }

        if (attackSpeed != null) {
            attackSpeed.removeModifier(ATTACK_SPEED_PENALTY);
        }

        if (breakSpeed != null) {
            breakSpeed.removeModifier(BREAK_SPEED_PENALTY);
        }

        // This check comes after removal, so turning penalties off also lifts any existing ones on
        // the next call.
        if (!FieldCareConfig.INJURY_PENALTIES.getAsBoolean()) {
            return;
        }

        double movementReduction = 0.0D;
        double jumpReduction = 0.0D;
        double exhaustion = 0.0D;
        double attackSpeedReduction = 0.0D;
        double breakSpeedReduction = 0.0D;
        double strength = FieldCareConfig.PENALTY_STRENGTH.get();

        for (InjuryInstance injury : InjuryDataAccess.get(player).activeInjuries()) {
            double treatmentFactor = treatmentPenaltyFactor(injury.treatmentState());
            // Severity is normalized so level 5 counts fully and level 1 counts 0.2.
            double severity = injury.severity() / 5.0D;

            // Fractures, bruises and frostbite add to totals chosen by region; every other type
            // adds exhaustion here.
            switch (injury.type()) {
                case CUT -> exhaustion += 0.012D * severity * treatmentFactor;
                case BURN -> exhaustion += 0.018D * severity * treatmentFactor;
                case FRACTURE -> {
                    if (injury.bodyRegion().isLeg()) {
                        movementReduction += 0.16D * severity * treatmentFactor;
                        jumpReduction += 0.28D * severity * treatmentFactor;
                    } else {
                        attackSpeedReduction += 0.13D * severity * treatmentFactor;
                        breakSpeedReduction += 0.18D * severity * treatmentFactor;
                    }
                }
                case PUNCTURE_WOUND -> exhaustion += 0.015D * severity * treatmentFactor;
                case ABRASION -> exhaustion += 0.009D * severity * treatmentFactor;
                case BRUISE -> {
                    if (injury.bodyRegion().isArm()) {
                        attackSpeedReduction += 0.07D * severity * treatmentFactor;
                        breakSpeedReduction += 0.08D * severity * treatmentFactor;
                    } else if (injury.bodyRegion().isLeg()) {
                        movementReduction += 0.055D * severity * treatmentFactor;
                        jumpReduction += 0.07D * severity * treatmentFactor;
                    } else {
                        exhaustion += 0.012D * severity * treatmentFactor;
                    }
                }
                case BITE_WOUND -> exhaustion += 0.02D * severity * treatmentFactor;
                case FROSTBITE -> {
                    if (injury.bodyRegion().isLeg()) {
                        movementReduction += 0.09D * severity * treatmentFactor;
                        jumpReduction += 0.08D * severity * treatmentFactor;
                    } else {
                        attackSpeedReduction += 0.07D * severity * treatmentFactor;
                        breakSpeedReduction += 0.13D * severity * treatmentFactor;
                    }
                }
            }

            // These region-dependent types skip the general region penalty below, so their region
            // effect is not counted twice.
            if (injury.type() == InjuryType.FRACTURE
                || injury.type() == InjuryType.BRUISE
                || injury.type() == InjuryType.FROSTBITE) {
                continue;
            }

            // Other injuries on an arm, leg or head add a smaller region penalty, and torso
            // injuries add none. An untreated severity 5 cut on a leg adds 0.025 movement and
            // 0.030 jump on top of 0.012 exhaustion.
            if (injury.bodyRegion().isArm()) {
                attackSpeedReduction += 0.025D * severity * treatmentFactor;
                breakSpeedReduction += 0.020D * severity * treatmentFactor;
            } else if (injury.bodyRegion().isLeg()) {
                movementReduction += 0.025D * severity * treatmentFactor;
                jumpReduction += 0.030D * severity * treatmentFactor;
            } else if (injury.bodyRegion() == BodyRegion.HEAD) {
                attackSpeedReduction += 0.015D * severity * treatmentFactor;
            }
        }

        // Caps apply after the config strength. With strength 1, one untreated severity 5 leg
        // fracture gives movement 0.16 and jump 0.28, under the caps of 0.25 and 0.35; two such
        // fractures reach both caps.
        movementReduction = Math.min(0.25D, movementReduction * strength);
        jumpReduction = Math.min(0.35D, jumpReduction * strength);
        attackSpeedReduction = Math.min(0.25D, attackSpeedReduction * strength);
        breakSpeedReduction = Math.min(0.30D, breakSpeedReduction * strength);

        if (movement != null && movementReduction > 0.0D) {
            // ADD_MULTIPLIED_TOTAL with a negative amount multiplies the final value by one minus
            // the reduction, so 0.16 leaves 84% speed.
            movement.addTransientModifier(new AttributeModifier(
                MOVEMENT_PENALTY,
                -movementReduction,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }

        if (jump != null && jumpReduction > 0.0D) {
            jump.addTransientModifier(new AttributeModifier(
                JUMP_PENALTY,
                -jumpReduction,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }

        if (attackSpeed != null && attackSpeedReduction > 0.0D) {
            attackSpeed.addTransientModifier(new AttributeModifier(
                ATTACK_SPEED_PENALTY,
                -attackSpeedReduction,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }

        if (breakSpeed != null && breakSpeedReduction > 0.0D) {
            breakSpeed.addTransientModifier(new AttributeModifier(
                BREAK_SPEED_PENALTY,
                -breakSpeedReduction,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }

        // Exhaustion applies only when tickCount is a multiple of 200 and is capped at 0.08 per
        // application. tick must therefore run on those exact ticks for any exhaustion to land.
        if (player.tickCount % 200 == 0 && exhaustion > 0.0D) {
            player.causeFoodExhaustion((float)Math.min(0.08D, exhaustion * strength));
        }
    }

    /**
     * Returns 1 when penalties are off; otherwise the result never drops below 0.35. With strength
     * 1, an untreated severity 5 burn plus a bandaged severity 5 cut gives 1 - (0.30 + 0.22 *
     * 0.15) = 0.667.
     */
    public static double healthHealingMultiplier(ServerPlayer player)
    {
        if (!FieldCareConfig.INJURY_PENALTIES.getAsBoolean()) {
            return 1.0D;
        }

        double reduction = 0.0D;

        for (InjuryInstance injury : InjuryDataAccess.get(player).activeInjuries()) {
            // The switch has no default, so a new InjuryType must be added here before this
            // compiles.
            double typeReduction = switch (injury.type()) {
                case CUT -> 0.22D;
                case BURN -> 0.30D;
                case FRACTURE -> 0.05D;
                case PUNCTURE_WOUND -> 0.18D;
                case ABRASION -> 0.08D;
                case BRUISE -> 0.05D;
                case BITE_WOUND -> 0.24D;
                case FROSTBITE -> 0.14D;
            };

            reduction += typeReduction
                * (injury.severity() / 5.0D)
                * treatmentPenaltyFactor(injury.treatmentState());
        }

        return Math.max(
            0.35D,
            1.0D - reduction * FieldCareConfig.PENALTY_STRENGTH.get());
    }

    /**
     * Bandaging and medical treatment nearly remove penalties, and a dirty bandage keeps 75%.
     * Infection raises them 15% above untreated, and healed injuries contribute nothing.
     */
    private static double treatmentPenaltyFactor(TreatmentState state)
    {
        return switch (state) {
            case UNTREATED -> 1.0D;
            case BANDAGED -> 0.15D;
            case MEDICALLY_TREATED -> 0.05D;
            case DIRTY_BANDAGE -> 0.75D;
            case INFECTED -> 1.15D;
            case HEALED -> 0.0D;
        };
    }
}
