// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the vanilla potions with their effects (duration in ticks, amplifier), registered by Bootstrap.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Potions register only when bootstrap() runs, and no holder fields are exposed; vanilla keeps
 * each potion in a static holder field and also has long_turtle_master, wind_charged, weaving,
 * oozing and infested, which this table lacks.
 */
public final class Potions {
    private Potions() {}

    /** Stand-in: each entry is "potion=effect:ticks:amplifier,...". */
    public static void bootstrap() {
        for (String entry : new String[]{"water=", "mundane=", "thick=", "awkward=",
                "night_vision=night_vision:3600:0", "long_night_vision=night_vision:9600:0",
                "invisibility=invisibility:3600:0", "long_invisibility=invisibility:9600:0",
                "leaping=jump_boost:3600:0", "long_leaping=jump_boost:9600:0", "strong_leaping=jump_boost:1800:1",
                "fire_resistance=fire_resistance:3600:0", "long_fire_resistance=fire_resistance:9600:0",
                "swiftness=speed:3600:0", "long_swiftness=speed:9600:0", "strong_swiftness=speed:1800:1",
                "slowness=slowness:1800:0", "long_slowness=slowness:4800:0", "strong_slowness=slowness:400:3",
                "turtle_master=slowness:400:3,resistance:400:2", "strong_turtle_master=slowness:400:5,resistance:400:3",
                "water_breathing=water_breathing:3600:0", "long_water_breathing=water_breathing:9600:0",
                "healing=instant_health:1:0", "strong_healing=instant_health:1:1",
                "harming=instant_damage:1:0", "strong_harming=instant_damage:1:1",
                "poison=poison:900:0", "long_poison=poison:1800:0", "strong_poison=poison:432:1",
                "regeneration=regeneration:900:0", "long_regeneration=regeneration:1800:0", "strong_regeneration=regeneration:450:1",
                "strength=strength:3600:0", "long_strength=strength:9600:0", "strong_strength=strength:1800:1",
                "weakness=weakness:1800:0", "long_weakness=weakness:4800:0", "luck=luck:6000:0",
                "slow_falling=slow_falling:1800:0", "long_slow_falling=slow_falling:4800:0"}) {
            String[] kv = entry.split("=", -1);
            MobEffectInstance[] effects = kv[1].isEmpty() ? new MobEffectInstance[0] : java.util.Arrays.stream(kv[1].split(","))
                    .map(e -> e.split(":")).map(e -> new MobEffectInstance(ResourceLocation.withDefaultNamespace(e[0]), Integer.parseInt(e[1]), Integer.parseInt(e[2])))
                    .toArray(MobEffectInstance[]::new);
            Registry.register(BuiltInRegistries.POTION, ResourceLocation.withDefaultNamespace(kv[0]), new Potion(effects));
        }
    }
}
