// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a sound to play.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();
}
