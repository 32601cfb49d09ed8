/*
 * Holds the settings of one custom case: its id, display name, item type, item list, and whether
 * and how it is offered through villager trades and suspicious sand. Values are read through the
 * getters and changed through the setters. The two defaulted numbers stay at 0.1 and 25 until
 * their setters are called, while the other fields start at the Java defaults of 0, false or null.
 */
package net.fentevan.recased.config;

import java.util.List;

public class CustomCaseConfig {

    private int id;
    private String name;
    private String itemType;
    private boolean enableVillagerTrade;
    private boolean enableSuspiciousSand;
    private List<String> items;

    // Defaults
    private double suspiciousSandChance = 0.1;
    private int emeraldCost = 25;

    // Getter und Setter
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getItemType() {
        return itemType;
    }

    public boolean isEnableVillagerTrade() {
        return enableVillagerTrade;
    }

    public boolean isEnableSuspiciousSand() {
        return enableSuspiciousSand;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this config; it is
     * null until setItems is called.
     */
    public List<String> getItems() {
        return items;
    }

    public double getSuspiciousSandChance() {
        return suspiciousSandChance;
    }

    public int getEmeraldCost() {
        return emeraldCost;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setEnableVillagerTrade(boolean enableVillagerTrade) {
        this.enableVillagerTrade = enableVillagerTrade;
    }

    public void setEnableSuspiciousSand(boolean enableSuspiciousSand) {
        this.enableSuspiciousSand = enableSuspiciousSand;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setSuspiciousSandChance(double chance) {
        this.suspiciousSandChance = chance;
    }

    public void setEmeraldCost(int cost) {
        this.emeraldCost = cost;
    }

}
