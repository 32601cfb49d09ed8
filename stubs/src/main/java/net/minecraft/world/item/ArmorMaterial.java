// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): an armor material (registered in ArmorMaterials).
package net.minecraft.world.item;

public record ArmorMaterial(int enchantmentValue) {
}
