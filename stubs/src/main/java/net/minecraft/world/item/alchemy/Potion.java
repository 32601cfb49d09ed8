// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a potion type and its effects.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.effect.MobEffectInstance;

import java.util.List;

public class Potion {
    private final List<MobEffectInstance> effects;
    public Potion(MobEffectInstance... effects) { this.effects = List.of(effects); }
    public List<MobEffectInstance> getEffects() { return effects; }
}
