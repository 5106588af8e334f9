// Stand-in for Minecraft's DamageTypes: the keys of the vanilla damage types the mod and the host use.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A final class here, holding a subset of the game's damage type keys; the game's DamageTypes is
 * an interface with more keys and a bootstrap that registers them. DamageSources registers every
 * public field of this class.
 */
public final class DamageTypes {
    public static final ResourceKey<DamageType> IN_FIRE = create("in_fire");
    public static final ResourceKey<DamageType> CAMPFIRE = create("campfire");
    public static final ResourceKey<DamageType> ON_FIRE = create("on_fire");
    public static final ResourceKey<DamageType> LAVA = create("lava");
    public static final ResourceKey<DamageType> HOT_FLOOR = create("hot_floor");
    public static final ResourceKey<DamageType> FALL = create("fall");
    public static final ResourceKey<DamageType> FLY_INTO_WALL = create("fly_into_wall");
    public static final ResourceKey<DamageType> CACTUS = create("cactus");
    public static final ResourceKey<DamageType> SWEET_BERRY_BUSH = create("sweet_berry_bush");
    public static final ResourceKey<DamageType> FREEZE = create("freeze");
    public static final ResourceKey<DamageType> STALAGMITE = create("stalagmite");
    public static final ResourceKey<DamageType> FALLING_BLOCK = create("falling_block");
    public static final ResourceKey<DamageType> FALLING_ANVIL = create("falling_anvil");
    public static final ResourceKey<DamageType> FALLING_STALACTITE = create("falling_stalactite");
    public static final ResourceKey<DamageType> DROWN = create("drown");
    public static final ResourceKey<DamageType> GENERIC = create("generic");
    public static final ResourceKey<DamageType> MOB_ATTACK = create("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = create("player_attack");
    public static final ResourceKey<DamageType> ARROW = create("arrow");
    public static final ResourceKey<DamageType> TRIDENT = create("trident");
    public static final ResourceKey<DamageType> MOB_PROJECTILE = create("mob_projectile");
    public static final ResourceKey<DamageType> FIREBALL = create("fireball");
    public static final ResourceKey<DamageType> THROWN = create("thrown");
    public static final ResourceKey<DamageType> EXPLOSION = create("explosion");
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = create("player_explosion");
    public static final ResourceKey<DamageType> THORNS = create("thorns");

    private DamageTypes() {
    }

    private static ResourceKey<DamageType> create(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }
}
