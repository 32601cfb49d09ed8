// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the spectral arrow.
package net.minecraft.world.item;

public class SpectralArrowItem extends ArrowItem {
    public SpectralArrowItem(Properties properties) { super(properties); }
}
