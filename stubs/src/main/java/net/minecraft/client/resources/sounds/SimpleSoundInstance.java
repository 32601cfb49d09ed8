// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a plain sound instance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;

    public SimpleSoundInstance(ResourceLocation location) { this.location = location; }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) { return new SimpleSoundInstance(sound.getLocation()); }

    @Override
    public ResourceLocation getLocation() { return location; }
}
