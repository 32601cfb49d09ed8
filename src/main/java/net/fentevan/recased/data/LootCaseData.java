/*
 * Holds one loot case's settings and its item entries, keyed by a case id fixed at construction.
 * Item entries stay unique by item id: addItem replaces any entry with the same id, and
 * getItemData finds entries by that id.
 */
package net.fentevan.recased.data;

import java.util.ArrayList;
import java.util.List;

public class LootCaseData {
    private String caseId;
    private boolean isCustom;
    private String displayName;
    private int textureId;
    /**
     * Villager trading and suspicious sand drops start off. A new case costs 25 emeralds and has a
     * 0.10 sand chance; displayName stays null and textureId 0 until their setters run.
     */
    private boolean enableVillagerTrade = false;
    private int emeraldCost = 25;
    private boolean enableSuspiciousSand = false;
    private double suspiciousSandChance = 0.10;
    private List<LootItemData> items = new ArrayList<>();

    public LootCaseData(String caseId, boolean isCustom) {
        this.caseId = caseId;
        this.isCustom = isCustom;
    }

    public String getCaseId() { return caseId; }
    public boolean isCustom() { return isCustom; }
    public String getDisplayName() { return displayName; }
    public int getTextureId() { return textureId; }
    public boolean isEnableVillagerTrade() { return enableVillagerTrade; }
    public int getEmeraldCost() { return emeraldCost; }
    public boolean isEnableSuspiciousSand() { return enableSuspiciousSand; }
    public double getSuspiciousSandChance() { return suspiciousSandChance; }
    /**
     * Returns the backing list itself, so items added through it skip addItem's duplicate check.
     */
    public List<LootItemData> getItems() { return items; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public void setTextureId(int textureId) { this.textureId = textureId; }
    public void setEnableVillagerTrade(boolean enableVillagerTrade) { this.enableVillagerTrade = enableVillagerTrade; }
    public void setEmeraldCost(int emeraldCost) { this.emeraldCost = emeraldCost; }
    public void setEnableSuspiciousSand(boolean enableSuspiciousSand) { this.enableSuspiciousSand = enableSuspiciousSand; }
    public void setSuspiciousSandChance(double chance) { this.suspiciousSandChance = chance; }

    public void addItem(LootItemData item) {
        // Any existing entry with the same item id is dropped first, so re-adding an item puts its
        // new settings at the end of the list.
        items.removeIf(i -> i.getItemId().equals(item.getItemId()));
        items.add(item);
    }

    /**
     * Scans the list in order and returns the first entry whose id matches, or null when none
     * does.
     */
    public LootItemData getItemData(String itemId) {
        for (LootItemData item : items) {
            if (item.getItemId().equals(itemId)) {
                return item;
            }
        }
        return null;
    }
}
