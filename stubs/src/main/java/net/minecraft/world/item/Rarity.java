// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): item rarities.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
