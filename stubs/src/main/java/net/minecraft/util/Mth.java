// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): math helpers.
package net.minecraft.util;

public class Mth {
    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
}
