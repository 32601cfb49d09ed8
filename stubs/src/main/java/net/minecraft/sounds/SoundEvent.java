// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a sound, known by its id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    public SoundEvent(ResourceLocation location) { this.location = location; }

    public ResourceLocation getLocation() { return location; }
}
