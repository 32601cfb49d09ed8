// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the trident.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) { super(properties); }
}
