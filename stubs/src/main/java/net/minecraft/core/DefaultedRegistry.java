// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a registry whose get gives its default entry for unknown ids.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {
}
