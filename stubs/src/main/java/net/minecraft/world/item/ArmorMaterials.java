// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the vanilla armor materials, as registry holders with keys.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Materials here keep only their enchantment value; vanilla ones also hold defense, toughness,
 * knockback resistance, equip sound and repair ingredient.
 */
public final class ArmorMaterials {
    public static final Holder<ArmorMaterial> LEATHER = reg("leather", 15);
    public static final Holder<ArmorMaterial> CHAIN = reg("chainmail", 12);
    public static final Holder<ArmorMaterial> IRON = reg("iron", 9);
    public static final Holder<ArmorMaterial> GOLD = reg("gold", 25);
    public static final Holder<ArmorMaterial> DIAMOND = reg("diamond", 10);
    public static final Holder<ArmorMaterial> TURTLE = reg("turtle", 9);
    public static final Holder<ArmorMaterial> NETHERITE = reg("netherite", 15);
    private ArmorMaterials() {}

    private static Holder<ArmorMaterial> reg(String name, int enchantmentValue) {
        return ((MappedRegistry<ArmorMaterial>) BuiltInRegistries.ARMOR_MATERIAL).register(ResourceLocation.withDefaultNamespace(name), new ArmorMaterial(enchantmentValue));
    }
}
