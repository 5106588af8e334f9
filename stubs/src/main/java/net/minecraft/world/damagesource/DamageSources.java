// Stand-in for Minecraft's DamageSources: the damage type registry with vanilla's tags, and sources made from it.
package net.minecraft.world.damagesource;

import static net.minecraft.tags.DamageTypeTags.IS_EXPLOSION;
import static net.minecraft.tags.DamageTypeTags.IS_FALL;
import static net.minecraft.tags.DamageTypeTags.IS_FIRE;
import static net.minecraft.tags.DamageTypeTags.IS_PROJECTILE;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/**
 * Fills a static registry at class load, one type per public DamageTypes field, and binds tags
 * from the fixed table below; the game builds damage types from registry data for each world
 * instead.
 */
public class DamageSources {
    private static final MappedRegistry<DamageType> TYPES = new MappedRegistry<>(Registries.DAMAGE_TYPE);
    /** Tag membership as vanilla's data gives it for these types. */
    private static final Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> TAGS = Map.of(
            IS_FIRE, Set.of(DamageTypes.IN_FIRE, DamageTypes.CAMPFIRE, DamageTypes.ON_FIRE, DamageTypes.LAVA,
                    DamageTypes.HOT_FLOOR, DamageTypes.FIREBALL),
            IS_FALL, Set.of(DamageTypes.FALL, DamageTypes.STALAGMITE),
            IS_EXPLOSION, Set.of(DamageTypes.EXPLOSION, DamageTypes.PLAYER_EXPLOSION),
            IS_PROJECTILE, Set.of(DamageTypes.ARROW, DamageTypes.TRIDENT, DamageTypes.MOB_PROJECTILE,
                    DamageTypes.FIREBALL, DamageTypes.THROWN));

    static {
        // Every public field of DamageTypes is read as a damage type key, so adding a key there
        // adds a registered type here.
        for (Field field : DamageTypes.class.getFields()) {
            try {
                @SuppressWarnings("unchecked")
                ResourceKey<DamageType> key = (ResourceKey<DamageType>) field.get(null);
                Holder.Reference<DamageType> holder = TYPES.register(key.location(), new DamageType(key.location().getPath()));
                TAGS.forEach((tag, members) -> {
                    if (members.contains(key)) {
                        holder.bindTags(tag);
                    }
                });
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            }
        }
    }

    /** The damage type with that id, or null. */
    public static Holder<DamageType> type(ResourceLocation id) {
        return TYPES.getHolder(id);
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) {
        return new DamageSource(TYPES.getHolder(key.location()), directEntity, causingEntity);
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return source(key, null, null);
    }

    public DamageSource generic() {
        return source(DamageTypes.GENERIC);
    }

    public DamageSource fall() {
        return source(DamageTypes.FALL);
    }
}
