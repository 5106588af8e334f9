// Stand-in for Minecraft's Inventory: 36 main slots, 4 armor slots and the off hand, as one container.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    public ItemStack getItem(int slot) {
        if (slot < items.size()) {
            return items.get(slot);
        }
        slot -= items.size();
        // A slot past 40 throws here, where the game's Inventory gives an empty stack.
        return slot < armor.size() ? armor.get(slot) : offhand.get(slot - armor.size());
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot < items.size()) {
            items.set(slot, stack);
        } else if (slot - items.size() < armor.size()) {
            armor.set(slot - items.size(), stack);
        } else {
            offhand.set(slot - items.size() - armor.size(), stack);
        }
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /** Tops up matching stacks, then fills empty main slots; true when all of it fit (the stack is left empty). */
    public boolean add(ItemStack stack) {
        // Only main slots are searched for a matching stack, from slot 0, unlike the game, which
        // tries the selected slot and the off hand first.
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
            ItemStack existing = items.get(slot);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                existing.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
            if (items.get(slot).isEmpty()) {
                items.set(slot, stack.split(stack.getCount()));
            }
        }
        return stack.isEmpty();
    }

    /**
     * Does nothing here; the game's version counts each change.
     */
    public void setChanged() {
    }
}
