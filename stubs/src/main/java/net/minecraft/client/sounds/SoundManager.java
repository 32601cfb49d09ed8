// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): plays a sound by printing it.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void play(SoundInstance sound) { System.out.println("sound: " + sound.getLocation()); }
}
