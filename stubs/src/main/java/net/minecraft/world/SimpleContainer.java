// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a fixed-size container; reads out of range give EMPTY, writes out of range throw.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    protected final NonNullList<ItemStack> items;

    public SimpleContainer(int size) { this(NonNullList.withSize(size, ItemStack.EMPTY)); }

    protected SimpleContainer(NonNullList<ItemStack> items) { this.items = items; }

    @Override
    public int getContainerSize() { return items.size(); }

    @Override
    public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }

    @Override
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    public void clearContent() { items.clear(); }
}
