// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): an enchantment (data-driven; see Enchantments.createRegistry).
package net.minecraft.world.item.enchantment;

public record Enchantment(int maxLevel) {
    public int getMaxLevel() { return maxLevel; }
}
