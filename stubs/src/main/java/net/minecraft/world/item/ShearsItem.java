// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): shears.
package net.minecraft.world.item;

public class ShearsItem extends Item {
    public ShearsItem(Properties properties) { super(properties); }
}
