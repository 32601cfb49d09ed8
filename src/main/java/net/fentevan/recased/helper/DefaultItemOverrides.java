/*
 * Supplies a fixed table of type and rarity assignments for specific item ids, filled once when
 * the class loads. Keys are full "namespace:path" ids, matched against ResourceLocation.toString()
 * by DynamicItemRegistry. There, determineItemType returns an override's type right after any
 * custom-data type. determineRarity uses an override's rarity only when no custom-data rarity,
 * exclusion or configured case entry applies.
 */
package net.fentevan.recased.helper;

import java.util.HashMap;
import java.util.Map;

public class DefaultItemOverrides {
    /**
     * Public and mutable; a later put under an existing key replaces the earlier entry. Rarity
     * strings here are not validated until registerItemRarity passes them through validateRarity.
     */
    public static final Map<String, OverrideData> OVERRIDES = new HashMap<>();

    /**
     * Immutable bundle for one override; DynamicItemRegistry reads only type and rarity, and the
     * amounts and drop chance are carried as given.
     */
    public static class OverrideData {
        public final String type;
        public final String rarity;
        public final int minAmount;
        public final int maxAmount;
        /**
         * Named as a percentage; the mace entry's 0.1 is the only non-zero value in this table,
         * since every other entry uses a shorter constructor that passes 0.
         */
        public final double dropChancePercent;

        /**
         * Defaults to an amount range of exactly 1 to 1 and a zero drop chance.
         */
        public OverrideData(String type, String rarity) {
            this(type, rarity, 1, 1, 0D);
        }

        /**
         * Keeps the given amount range with a zero drop chance, e.g. sticks below get 16 to 64.
         */
        public OverrideData(String type, String rarity, int minAmount, int maxAmount) {
            this(type, rarity, minAmount, maxAmount, 0D);
        }

        public OverrideData(String type, String rarity, int minAmount, int maxAmount, double dropChancePercent) {
            this.type = type;
            this.rarity = rarity;
            this.minAmount = minAmount;
            this.maxAmount = maxAmount;
            this.dropChancePercent = dropChancePercent;
        }
    }

    static {
        OVERRIDES.put("minecraft:diamond_horse_armor", new OverrideData("armor", "legendary"));
        OVERRIDES.put("minecraft:iron_horse_armor", new OverrideData("armor", "epic"));
        OVERRIDES.put("minecraft:golden_horse_armor", new OverrideData("armor", "rare"));
        OVERRIDES.put("minecraft:leather_horse_armor", new OverrideData("armor", "common"));

        OVERRIDES.put("minecraft:elytra", new OverrideData("armor", "legendary"));
        OVERRIDES.put("minecraft:chainmail_boots", new OverrideData("armor", "rare"));

        OVERRIDES.put("minecraft:golden_apple", new OverrideData("food", "epic"));
        OVERRIDES.put("minecraft:golden_carrot", new OverrideData("food", "epic"));
        OVERRIDES.put("minecraft:cake", new OverrideData("food", "epic"));
        OVERRIDES.put("minecraft:enchanted_golden_apple", new OverrideData("food", "legendary"));

        OVERRIDES.put("minecraft:mace", new OverrideData("weapon", "legendary", 1, 1, 0.1));
        OVERRIDES.put("minecraft:trident", new OverrideData("weapon", "legendary"));
        OVERRIDES.put("minecraft:shield", new OverrideData("weapon", "rare"));
        OVERRIDES.put("minecraft:bow", new OverrideData("weapon", "common"));
        OVERRIDES.put("minecraft:crossbow", new OverrideData("weapon", "rare"));
        OVERRIDES.put("minecraft:end_crystal", new OverrideData("weapon", "epic"));

        OVERRIDES.put("minecraft:brush", new OverrideData("tool", "common"));
        OVERRIDES.put("minecraft:shears", new OverrideData("tool", "common"));
        OVERRIDES.put("minecraft:flint_and_steel", new OverrideData("tool", "common"));
        OVERRIDES.put("minecraft:fishing_rod", new OverrideData("tool", "common"));
        OVERRIDES.put("minecraft:recovery_compass", new OverrideData("tool", "epic"));
        OVERRIDES.put("minecraft:compass", new OverrideData("tool", "common"));
        OVERRIDES.put("minecraft:spyglass", new OverrideData("tool", "epic"));

        OVERRIDES.put("minecraft:ominous_bottle", new OverrideData("potion", "epic"));

        // The override type wins over every class or tag rule in determineItemType, so these plain
        // items still classify as "enchantment".
        OVERRIDES.put("minecraft:experience_bottle", new OverrideData("enchantment", "epic"));
        OVERRIDES.put("minecraft:paper", new OverrideData("enchantment", "common"));
        OVERRIDES.put("minecraft:leather", new OverrideData("enchantment", "common"));
        OVERRIDES.put("minecraft:bookshelf", new OverrideData("enchantment", "rare"));
        OVERRIDES.put("minecraft:book", new OverrideData("enchantment", "rare"));

        // Arrow-case materials carry stack ranges: sticks 16 to 64, string a fixed 32.
        OVERRIDES.put("minecraft:stick", new OverrideData("arrow", "common", 16, 64));
        OVERRIDES.put("minecraft:string", new OverrideData("arrow", "common", 32, 32));
    }
}
