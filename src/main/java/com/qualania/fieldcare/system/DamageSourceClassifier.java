/*
 * Maps a damage source and the damage actually taken to at most one injury type. The checks run in
 * a fixed order and the first match wins, so environmental damage types outrank anything about the
 * attacker.
 */
package com.qualania.fieldcare.system;

import com.qualania.fieldcare.injury.InjuryType;

import java.util.Optional;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

public final class DamageSourceClassifier {
    private DamageSourceClassifier() {
    }

    /**
     * Freeze is checked first and projectiles before the attacker. As a result, an arrow from any
     * mob is a puncture wound, never a cut or bite.
     */
    public static Optional<InjuryType> classify(DamageSource source, float finalDamage) {
        if (source.is(DamageTypes.FREEZE)) {
            return Optional.of(InjuryType.FROSTBITE);
        }
        if (source.is(DamageTypes.CACTUS)
            || source.is(DamageTypes.SWEET_BERRY_BUSH)
            || source.is(DamageTypes.THORNS)) {
            return Optional.of(InjuryType.ABRASION);
        }
        if (source.is(DamageTypeTags.IS_FIRE)) {
            return Optional.of(InjuryType.BURN);
        }
        if (source.is(DamageTypeTags.IS_FALL) || source.is(DamageTypeTags.IS_EXPLOSION)) {
            // Falls and explosions become fractures from 6 damage upward, so 5.5 damage is a
            // bruise and 6.0 a fracture.
            return Optional.of(finalDamage >= 6.0F ? InjuryType.FRACTURE : InjuryType.BRUISE);
        }
        if (source.is(DamageTypes.FALLING_ANVIL)
            || source.is(DamageTypes.FALLING_BLOCK)
            || source.is(DamageTypes.FALLING_STALACTITE)
            || source.is(DamageTypes.STALAGMITE)
            || source.is(DamageTypes.FLY_INTO_WALL)) {
            // Falling blocks, stalagmites and flying into walls need 8 damage for a fracture, a
            // higher threshold than falls.
            return Optional.of(finalDamage >= 8.0F ? InjuryType.FRACTURE : InjuryType.BRUISE);
        }
        if (source.is(DamageTypeTags.IS_PROJECTILE)) {
            return Optional.of(InjuryType.PUNCTURE_WOUND);
        }

        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) {
            ItemStack weapon = living.getMainHandItem();
            // A sword or axe in the attacker's main hand gives a cut, and this is checked before
            // the bite rule, so a zombie holding a sword cuts rather than bites.
            if (weapon.is(ItemTags.SWORDS) || weapon.is(ItemTags.AXES)) {
                return Optional.of(InjuryType.CUT);
            }
        }
        if (attacker instanceof Spider || attacker instanceof Zombie || attacker instanceof Wolf) {
            return Optional.of(InjuryType.BITE_WOUND);
        }
        if (attacker instanceof Monster) {
            return Optional.of(InjuryType.BRUISE);
        }

        // Any other source, such as an unarmed player or a non-monster mob, yields no injury.
        return Optional.empty();
    }
}
