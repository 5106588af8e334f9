// Stand-in for Minecraft's DamageSource: a damage type with an optional attacker and direct entity.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type.is(key);
    }

    public boolean is(TagKey<DamageType> tag) {
        return type.is(tag);
    }

    /** The entity that caused the damage, e.g. the archer. */
    public Entity getEntity() {
        return causingEntity;
    }

    /** The entity that hit, e.g. the arrow. */
    public Entity getDirectEntity() {
        return directEntity;
    }
}
