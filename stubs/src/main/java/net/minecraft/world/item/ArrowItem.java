// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): an arrow item.
package net.minecraft.world.item;

public class ArrowItem extends Item {
    public ArrowItem(Properties properties) { super(properties); }
}
