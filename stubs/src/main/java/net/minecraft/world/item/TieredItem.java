// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): an item of a tool tier; its durability is the tier's uses.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties.durability(tier.getUses()));
        this.tier = tier;
    }

    public Tier getTier() { return tier; }
}
