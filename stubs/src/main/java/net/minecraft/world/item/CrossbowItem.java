// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a crossbow.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) { super(properties); }
}
