// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the vanilla enchantments with their max levels, as a data registry.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    private Enchantments() {}

    /**
     * The game's Enchantments class holds ResourceKey constants and a data-generation bootstrap
     * instead, so this method has nothing matching it there.
     */
    public static Registry<Enchantment> createRegistry() {
        MappedRegistry<Enchantment> registry = new MappedRegistry<>(Registries.ENCHANTMENT);
        for (String e : ("protection:4 fire_protection:4 feather_falling:4 blast_protection:4 projectile_protection:4 respiration:3 "
                + "aqua_affinity:1 thorns:3 depth_strider:3 frost_walker:2 binding_curse:1 soul_speed:3 swift_sneak:3 sharpness:5 smite:5 "
                + "bane_of_arthropods:5 knockback:2 fire_aspect:2 looting:3 sweeping_edge:3 efficiency:5 silk_touch:1 unbreaking:3 fortune:3 "
                + "power:5 punch:2 flame:1 infinity:1 luck_of_the_sea:3 lure:3 loyalty:3 impaling:5 riptide:3 channeling:1 multishot:1 "
                + "quick_charge:3 piercing:4 density:5 breach:4 wind_burst:3 mending:1 vanishing_curse:1").split(" ")) {
            String[] p = e.split(":");
            registry.register(ResourceLocation.withDefaultNamespace(p[0]), new Enchantment(Integer.parseInt(p[1])));
        }
        return registry;
    }
}
