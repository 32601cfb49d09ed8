// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): marker for narrated GUI elements (no narrator here).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
