/*
 * Declares the mod's 27 status effects in the fieldcare namespace. Each of eight injury kinds has
 * an untreated harmful effect and two beneficial treated forms, one bandaged (splinted for
 * fracture) and one medically treated. Three further harmful effects cover bleeding, a dirty
 * bandage and an infected wound. Every effect is a FieldCareMobEffect that differs only in
 * category and color, and all of them are also gathered in MANAGED_EFFECTS. register must receive
 * the mod event bus so the deferred entries reach the MOB_EFFECT registry.
 */
package com.qualania.fieldcare.registry;

import com.qualania.fieldcare.effect.FieldCareMobEffect;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "fieldcare");

    /**
     * The int passed with each name is the color given to FieldCareMobEffect; the name becomes the
     * registry path under fieldcare.
     */
    public static final DeferredHolder<MobEffect, MobEffect> CUT = harmful("cut", 0xB83232);
    public static final DeferredHolder<MobEffect, MobEffect> BANDAGED_CUT = beneficial("bandaged_cut", 0xE6D9C5);
    public static final DeferredHolder<MobEffect, MobEffect> MEDICALLY_TREATED_CUT = beneficial("medically_treated_cut", 0x67B96B);
    public static final DeferredHolder<MobEffect, MobEffect> BURN = harmful("burn", 0xE06A2D);
    public static final DeferredHolder<MobEffect, MobEffect> BANDAGED_BURN = beneficial("bandaged_burn", 0xE9C9A0);
    public static final DeferredHolder<MobEffect, MobEffect> MEDICALLY_TREATED_BURN = beneficial("medically_treated_burn", 0x65BFA7);
    public static final DeferredHolder<MobEffect, MobEffect> FRACTURE = harmful("fracture", 0xA99F8B);
    public static final DeferredHolder<MobEffect, MobEffect> SPLINTED_FRACTURE = beneficial("splinted_fracture", 0xC79C61);
    public static final DeferredHolder<MobEffect, MobEffect> MEDICALLY_TREATED_FRACTURE = beneficial("medically_treated_fracture", 0x62A8C9);
    public static final DeferredHolder<MobEffect, MobEffect> PUNCTURE_WOUND = harmful("puncture_wound", 0x8E274D);
    public static final DeferredHolder<MobEffect, MobEffect> BANDAGED_PUNCTURE_WOUND = beneficial("bandaged_puncture_wound", 0xD9C9C9);
    public static final DeferredHolder<MobEffect, MobEffect> MEDICALLY_TREATED_PUNCTURE_WOUND = beneficial("medically_treated_puncture_wound", 0x5EAE88);
    public static final DeferredHolder<MobEffect, MobEffect> ABRASION = harmful("abrasion", 0xB56545);
    public static final DeferredHolder<MobEffect, MobEffect> BANDAGED_ABRASION = beneficial("bandaged_abrasion", 0xD8C7AA);
    public static final DeferredHolder<MobEffect, MobEffect> MEDICALLY_TREATED_ABRASION = beneficial("medically_treated_abrasion", 0x6DBD8B);
    public static final DeferredHolder<MobEffect, MobEffect> BRUISE = harmful("bruise", 0x65417B);
    public static final DeferredHolder<MobEffect, MobEffect> BANDAGED_BRUISE = beneficial("bandaged_bruise", 0xC8B5D8);
    public static final DeferredHolder<MobEffect, MobEffect> MEDICALLY_TREATED_BRUISE = beneficial("medically_treated_bruise", 0x72B5A4);
    public static final DeferredHolder<MobEffect, MobEffect> BITE_WOUND = harmful("bite_wound", 0x742B2B);
    public static final DeferredHolder<MobEffect, MobEffect> BANDAGED_BITE_WOUND = beneficial("bandaged_bite_wound", 0xD4C0B1);
    public static final DeferredHolder<MobEffect, MobEffect> MEDICALLY_TREATED_BITE_WOUND = beneficial("medically_treated_bite_wound", 0x54A978);
    public static final DeferredHolder<MobEffect, MobEffect> FROSTBITE = harmful("frostbite", 0x78B7D0);
    public static final DeferredHolder<MobEffect, MobEffect> BANDAGED_FROSTBITE = beneficial("bandaged_frostbite", 0xC8E2E8);
    public static final DeferredHolder<MobEffect, MobEffect> MEDICALLY_TREATED_FROSTBITE = beneficial("medically_treated_frostbite", 0x6AC1BF);
    public static final DeferredHolder<MobEffect, MobEffect> BLEEDING = harmful("bleeding", 0xB51F2E);
    public static final DeferredHolder<MobEffect, MobEffect> DIRTY_BANDAGE = harmful("dirty_bandage", 0x78664C);
    public static final DeferredHolder<MobEffect, MobEffect> INFECTED_WOUND = harmful("infected_wound", 0x667A2D);

    /**
     * Holds every holder declared above, in declaration order. List.of makes it immutable, so a
     * new effect must be added here by hand or anything that iterates this list will not see it.
     */
    public static final List<DeferredHolder<MobEffect, MobEffect>> MANAGED_EFFECTS = List.of(
            CUT,
            BANDAGED_CUT,
            MEDICALLY_TREATED_CUT,
            BURN,
            BANDAGED_BURN,
            MEDICALLY_TREATED_BURN,
            FRACTURE,
            SPLINTED_FRACTURE,
            MEDICALLY_TREATED_FRACTURE,
            PUNCTURE_WOUND,
            BANDAGED_PUNCTURE_WOUND,
            MEDICALLY_TREATED_PUNCTURE_WOUND,
            ABRASION,
            BANDAGED_ABRASION,
            MEDICALLY_TREATED_ABRASION,
            BRUISE,
            BANDAGED_BRUISE,
            MEDICALLY_TREATED_BRUISE,
            BITE_WOUND,
            BANDAGED_BITE_WOUND,
            MEDICALLY_TREATED_BITE_WOUND,
            FROSTBITE,
            BANDAGED_FROSTBITE,
            MEDICALLY_TREATED_FROSTBITE,
            BLEEDING,
            DIRTY_BANDAGE,
            INFECTED_WOUND
    );

    private ModEffects() {
    }

    /**
     * Without this call the holders above never resolve, and calling get() on them fails.
     */
    public static void register(IEventBus bus) {
        EFFECTS.register(bus);
    }

    /**
     * Registers a supplier, so the effect object is built only during registration and not when
     * this class loads.
     */
    private static DeferredHolder<MobEffect, MobEffect> harmful(String name, int color) {
        return EFFECTS.register(name, () -> new FieldCareMobEffect(MobEffectCategory.HARMFUL, color));
    }

    /**
     * Same as harmful except for the BENEFICIAL category, which is the only difference between the
     * treated and untreated forms.
     */
    private static DeferredHolder<MobEffect, MobEffect> beneficial(String name, int color) {
        return EFFECTS.register(name, () -> new FieldCareMobEffect(MobEffectCategory.BENEFICIAL, color));
    }
}
