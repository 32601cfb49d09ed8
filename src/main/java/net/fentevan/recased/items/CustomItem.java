/*
 * Describes an item that carries a name, a damage value and a durability value. On construction it
 * asks DynamicItemRegistry which type the item has and registers it under that type. The two
 * numbers are only stored for the getters and toString; they do not change the Properties passed
 * to the Item constructor. Rarity is fixed to "Common".
 */
package net.fentevan.recased.items;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.fentevan.recased.helper.DynamicItemRegistry;

public class CustomItem extends Item {

    private final String name;      // Item-Name
    private final String rarity;    // Seltenheit
    private final String itemType;  // Item-Typ laut DynamicItemRegistry
    private final int attackDamage; // Schaden
    private final int durability;   // Haltbarkeit

    public CustomItem(String name, int attackDamage, int durability, Properties properties) {
        super(properties);
        this.name = name;
        this.attackDamage = attackDamage;
        this.durability = durability;
        // determineItemType wraps this item in an ItemStack while it is still being constructed,
        // so it runs after the other fields are assigned; the registration below depends on its
        // result.
        this.itemType = determineItemType();
        this.rarity = determineRarity();


        // Only types that DynamicItemRegistry recognises are registered. Otherwise itemType stays
        // null and nothing is added.
        if (this.itemType != null) {
            DynamicItemRegistry.registerItemType(this, itemType);
        }
    }

    public CustomItem(String name, Properties properties) {
        this(name, 0, 0, properties); // Standardwerte für Schaden und Haltbarkeit
    }

    private String determineItemType() {
        // Standard-Erkennung via DynamicItemRegistry
        ItemStack stack = new ItemStack(this);
        return DynamicItemRegistry.determineItemType(stack);
    }

    private String determineRarity() {
        // Feste Standard-Seltenheit
        return "Common";
    }

    // Getter
    public int getAttackDamage() {
        return attackDamage;
    }

    public int getDurability() {
        return durability;
    }

    public String getName() {
        return name;
    }

    public String getRarity() {
        return rarity;
    }

    public String getItemType() {
        return itemType;
    }

    @Override
    public String toString() {
        // For example, name Diamond Sword, damage 7 and durability 1561 give "Diamond Sword -
        // Type: …, Rarity: Common, Damage: 7, Durability: 1561", where the type is whatever the
        // registry returned, or null.
        return String.format("%s - Type: %s, Rarity: %s, Damage: %d, Durability: %d",
                name, itemType, rarity, attackDamage, durability);
    }
}
