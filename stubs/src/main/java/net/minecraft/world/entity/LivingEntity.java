// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, armor and sleep.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

/**
 * Health, effects, equipment and sleep in plain fields, with no movement, death handling or
 * attribute modifiers from the entity type.
 */
public abstract class LivingEntity extends Entity {
    protected Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = 20.0F;
    private Optional<BlockPos> sleepingPos = Optional.empty();

    protected LivingEntity(Level level) {
        super(level);
        // Only these four attributes exist; getAttributeValue on any other throws a
        // NullPointerException here, while the game builds attributes from the entity type.
        for (Holder<Attribute> attribute : List.of(Attributes.MOVEMENT_SPEED, Attributes.JUMP_STRENGTH, Attributes.ATTACK_SPEED, Attributes.BLOCK_BREAK_SPEED)) {
            attributes.put(attribute, new AttributeInstance(attribute));
        }
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    /**
     * 20 here; the game reads the max health attribute.
     */
    public float getMaxHealth() {
        return 20.0F;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    /** Lowers health by the amount, then tells the game bus how much was dealt. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // No armor, effect or invulnerability reduction here, so the Post event gets the raw
        // amount.
        if (level.isClientSide() || isDeadOrDying() || amount <= 0.0F) {
            return false;
        }
        setHealth(health - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount));
        return true;
    }

    /** The game bus may change or cancel the heal first. */
    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (!event.isCanceled() && event.getAmount() > 0.0F && health > 0.0F) {
            setHealth(health + event.getAmount());
        }
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.get(attribute).getValue();
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    /** As in the game, an effect already on takes only a higher amplifier, or a longer duration at the same one. */
    public boolean addEffect(MobEffectInstance instance) {
        // No effect events are posted here.
        MobEffectInstance existing = activeEffects.putIfAbsent(instance.getEffect().value(), instance);
        return existing == null || existing.update(instance);
    }

    /** Puts the effect on as given, replacing the one already on. */
    public void forceAddEffect(MobEffectInstance instance, Entity entity) {
        activeEffects.put(instance.getEffect().value(), instance);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect.value()) != null;
    }

    /** Counts effect durations down and drops the ones that ran out. */
    protected void tickEffects() {
        // Effects only count down here; the game also applies them each tick.
        activeEffects.values().removeIf(instance -> !instance.tick());
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public Iterable<ItemStack> getArmorSlots() {
        return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS),
                getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }

    /** The armor points of the worn armor items. */
    public int getArmorValue() {
        // Summed from worn ArmorItems here; the game reads the armor attribute.
        int armor = 0;
        for (ItemStack stack : getArmorSlots()) {
            if (stack.getItem() instanceof ArmorItem item) {
                armor += item.getDefense();
            }
        }
        return armor;
    }

    public boolean isSleeping() {
        return sleepingPos.isPresent();
    }

    public void startSleeping(BlockPos pos) {
        sleepingPos = Optional.of(pos);
    }

    public void stopSleeping() {
        sleepingPos = Optional.empty();
    }
}
