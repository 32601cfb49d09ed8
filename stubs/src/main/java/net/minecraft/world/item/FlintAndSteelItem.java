// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): flint and steel.
package net.minecraft.world.item;

public class FlintAndSteelItem extends Item {
    public FlintAndSteelItem(Properties properties) { super(properties); }
}
