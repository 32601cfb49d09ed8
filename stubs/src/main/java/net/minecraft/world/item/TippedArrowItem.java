// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): an arrow carrying a potion.
package net.minecraft.world.item;

public class TippedArrowItem extends ArrowItem {
    public TippedArrowItem(Properties properties) { super(properties); }
}
