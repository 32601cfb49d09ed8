// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a player's 36 slots (0-8 the hotbar) and the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    /** Stand-in: shares the item list of another inventory. */
    public Inventory(Player player, Inventory shared) {
        super(shared.items);
        this.player = player;
    }

    /** Fills matching stacks, then empty slots; the argument keeps what did not fit. True when all of it went in. */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack slot = items.get(i);
                if (pass == 0 ? slot.isEmpty() || !ItemStack.isSameItemSameComponents(slot, stack) : !slot.isEmpty()) continue;
                int move = Math.min(stack.getCount(), stack.getMaxStackSize() - slot.getCount());
                if (move <= 0) continue;
                if (pass == 0) slot.setCount(slot.getCount() + move);
                else {
                    ItemStack put = stack.copy();
                    put.setCount(move);
                    items.set(i, put);
                }
                stack.shrink(move);
            }
        }
        return stack.isEmpty();
    }
}
