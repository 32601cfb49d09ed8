// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the fishing rod.
package net.minecraft.world.item;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) { super(properties); }
}
