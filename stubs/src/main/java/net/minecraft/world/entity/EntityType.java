// Stand-in for Minecraft's EntityType: makes the entities the host spawns, by id.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

/**
 * Holds five types in a static map keyed by plain id; lookup is byId, giving null, where the game
 * offers byString giving an Optional.
 */
public final class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> BY_ID = new LinkedHashMap<>();
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new);
    public static final EntityType<Spider> SPIDER = register("spider", Spider::new);
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new);
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Skeleton::new);
    public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new);

    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory) {
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory) {
        EntityType<T> type = new EntityType<>(factory);
        BY_ID.put(id, type);
        return type;
    }

    /** The type with that id ("zombie"), or null. */
    public static EntityType<?> byId(String id) {
        return BY_ID.get(id);
    }

    public T create(Level level) {
        return factory.apply(this, level);
    }
}
