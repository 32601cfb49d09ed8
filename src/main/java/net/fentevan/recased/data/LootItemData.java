/*
 * Describes one possible drop in a loot case: an item id, an amount range, a drop chance and a
 * rarity label. Every field but the item id has a setter, so the id that LootCaseData matches
 * entries on is fixed after construction.
 */
package net.fentevan.recased.data;

public class LootItemData {
    private String itemId;
    private int minAmount;
    private int maxAmount;
    private float dropChance;
    private String rarity;

    public LootItemData(String itemId, int minAmount, int maxAmount, float dropChance, String rarity) {
        this.itemId = itemId;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.dropChance = dropChance;
        this.rarity = rarity;
    }

    /**
     * Shorter form for entries without a rarity, which delegates with an empty string as the
     * rarity.
     */
    public LootItemData(String itemId, int minAmount, int maxAmount, float dropChance) {
        this(itemId, minAmount, maxAmount, dropChance, "");
    }

    public String getItemId() { return itemId; }
    public int getMinAmount() { return minAmount; }
    public int getMaxAmount() { return maxAmount; }
    public float getDropChance() { return dropChance; }
    public String getRarity() { return rarity; }

    public void setMinAmount(int minAmount) { this.minAmount = minAmount; }
    public void setMaxAmount(int maxAmount) { this.maxAmount = maxAmount; }
    public void setDropChance(float dropChance) { this.dropChance = dropChance; }
    public void setRarity(String rarity) { this.rarity = rarity; }
}
