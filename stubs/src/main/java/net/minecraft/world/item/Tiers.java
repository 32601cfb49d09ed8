// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the vanilla tool tiers (uses, speed, attack damage bonus).
package net.minecraft.world.item;

public enum Tiers implements Tier {
    WOOD("wooden", 59, 2.0F, 0.0F), STONE("stone", 131, 4.0F, 1.0F), IRON("iron", 250, 6.0F, 2.0F),
    DIAMOND("diamond", 1561, 8.0F, 3.0F), GOLD("golden", 32, 12.0F, 0.0F), NETHERITE("netherite", 2031, 9.0F, 4.0F);

    final String prefix;
    private final int uses;
    private final float speed;
    private final float damage;

    Tiers(String prefix, int uses, float speed, float damage) {
        this.prefix = prefix;
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
    }

    @Override
    public int getUses() { return uses; }
    @Override
    public float getSpeed() { return speed; }
    @Override
    public float getAttackDamageBonus() { return damage; }
}
