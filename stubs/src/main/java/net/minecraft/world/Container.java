// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a numbered set of item stacks.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    default void setChanged() {}

    /** Splits up to amount items off the stack in the slot. */
    default ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.copy();
        taken.setCount(Math.min(amount, stack.getCount()));
        stack.shrink(taken.getCount());
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        setChanged();
        return taken;
    }
}
