// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): an effect with its duration (ticks) and amplifier.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;

public class MobEffectInstance {
    private final ResourceLocation effect;
    private final int duration;
    private final int amplifier;

    public MobEffectInstance(ResourceLocation effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    @Override
    public String toString() { return effect + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration; }
}
