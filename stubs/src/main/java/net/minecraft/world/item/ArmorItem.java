// Stand-in for Minecraft's ArmorItem: the slot it is worn in and its armor points.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    private final Type type;
    private final int defense;

    /**
     * Armor points are given directly here; the game's ArmorItem takes them from its armor
     * material.
     */
    public ArmorItem(Type type, int defense, Properties properties) {
        super(properties);
        this.type = type;
        this.defense = defense;
    }

    public EquipmentSlot getEquipmentSlot() {
        return type.slot;
    }

    public int getDefense() {
        return defense;
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD),
        CHESTPLATE(EquipmentSlot.CHEST),
        LEGGINGS(EquipmentSlot.LEGS),
        BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }
    }
}
