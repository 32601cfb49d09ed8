// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): what a trade costs: an item and a count.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public record ItemCost(ItemLike item, int count) {
    public ItemStack itemStack() {
        return new ItemStack(item, count);
    }
}
