/*
 * A plain MobEffect that passes its category and colour straight to the base class.
 */
package com.qualania.fieldcare.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Minimal mob effect. */
public final class FieldCareMobEffect extends MobEffect {
    public FieldCareMobEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
