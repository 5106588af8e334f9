// Stand-in for Minecraft's Player: inventory, menus, abilities, food, messages, item pick-up and drop.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private final Inventory inventory;
    private final Abilities abilities;
    private final FoodData foodData;
    private final String name;

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
        this.inventory = new Inventory(this);
        this.abilities = new Abilities();
        this.foodData = new FoodData();
        this.inventoryMenu = new InventoryMenu(inventory, true, this);
        this.containerMenu = inventoryMenu;
    }

    /** The client's view of a server player: the same inventory, menus, abilities, food and effects. */
    protected Player(Level level, Player shared) {
        super(level);
        this.name = shared.name;
        this.inventory = shared.inventory;
        this.abilities = shared.abilities;
        this.foodData = shared.foodData;
        this.inventoryMenu = shared.inventoryMenu;
        this.containerMenu = shared.containerMenu;
        this.activeEffects = shared.activeEffects;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public void causeFoodExhaustion(float exhaustion) {
        // Exhaustion is added on either side here; the game adds it only when the level is not
        // client-side.
        if (!abilities.invulnerable) {
            foodData.addExhaustion(exhaustion);
        }
    }

    public String getScoreboardName() {
        return name;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal(name);
    }

    public abstract void displayClientMessage(Component message, boolean actionBar);

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    @Override
    public Iterable<ItemStack> getArmorSlots() {
        return inventory.armor;
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    /** Puts the stack into the world at the player's feet. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        // The stack lands at the feet with no motion, pick-up delay or thrower, and
        // includeThrowerName is ignored, unlike the game, which throws it from just below the
        // eyes.
        ItemEntity entity = new ItemEntity(level, getX(), getY(), getZ(), stack);
        level.addFreshEntity(entity);
        return entity;
    }
}
