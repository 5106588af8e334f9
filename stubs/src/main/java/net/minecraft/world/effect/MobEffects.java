// Stand-in for Minecraft's MobEffects: the vanilla effects the mod reads.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final Holder<MobEffect> REGENERATION = BuiltInRegistries.MOB_EFFECT.register(
            ResourceLocation.withDefaultNamespace("regeneration"), new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB));

    private MobEffects() {
    }
}
