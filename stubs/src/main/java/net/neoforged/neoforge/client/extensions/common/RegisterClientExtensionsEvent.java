// Stand-in for NeoForge's RegisterClientExtensionsEvent: mods attach client extensions to their effects.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.Event;

public class RegisterClientExtensionsEvent extends Event {
    static final Map<MobEffect, IClientMobEffectExtensions> MOB_EFFECTS = new HashMap<>();

    public void registerMobEffect(IClientMobEffectExtensions extensions, MobEffect... effects) {
        for (MobEffect effect : effects) {
            // A second registration for an effect replaces the first; NeoForge throws on a
            // duplicate.
            MOB_EFFECTS.put(effect, extensions);
        }
    }

    public boolean isMobEffectRegistered(MobEffect effect) {
        return MOB_EFFECTS.containsKey(effect);
    }
}
