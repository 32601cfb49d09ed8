// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): where a block was clicked (only a parameter type here).
package net.minecraft.world.phys;

public class BlockHitResult {
}
