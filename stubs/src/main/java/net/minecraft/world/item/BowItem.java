// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a bow.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) { super(properties); }
}
