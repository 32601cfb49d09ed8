/*
 * Classifies items into loot-case types and rarities and answers which items belong to a type.
 * updateRegistry rebuilds three id-keyed caches: it walks the item registry, skips excluded ids,
 * and stores determineItemType and determineRarity results for a component-free stack of each
 * item. It then collects item ids from custom cases whose id is not a base case. getItemsByType
 * and getTypeForItem read those caches, so they reflect the last rebuild. Per-stack rarity follows
 * a fixed precedence: custom-data tag, exclusion, configured case entries matched by lookupKeys,
 * DefaultItemOverrides, then stat-based calculators.
 */
package net.fentevan.recased.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.LootCaseData;
import net.fentevan.recased.data.LootItemData;
import net.fentevan.recased.events.ItemTooltipHandler;
import net.fentevan.recased.tags.ModTags;

public class DynamicItemRegistry {
    /**
     * Keys in the stack's custom-data tag. A value under either key overrides every other rule in
     * determineRarity or determineItemType, and is only lowercased, not validated.
     */
    public static final String NBT_RARITY = "RecasedRarity";
    public static final String NBT_TYPE = "RecasedType";

    /**
     * Caches keyed by item id, rebuilt by updateRegistry. An item absent from ITEM_TYPES gets ""
     * from getTypeForItem and is never returned by the registry scan in getItemsByType.
     */
    private static final Map<ResourceLocation, String> ITEM_RARITIES = new HashMap<>();
    private static final Map<ResourceLocation, String> ITEM_TYPES = new HashMap<>();
    /**
     * Case id mapped to the bare item ids listed in that custom case, with any component suffix
     * stripped.
     */
    private static final Map<String, List<ResourceLocation>> CUSTOM_CASE_ITEMS = new HashMap<>();

    /**
     * Returns a copy of the custom-data tag, or null when the stack has no such component, so
     * callers read it without touching the stack.
     */
    private static CompoundTag customTag(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data != null ? data.copyTag() : null;
    }

    private static boolean isPotion(Item item) {
        return item == Items.POTION || item == Items.SPLASH_POTION || item == Items.LINGERING_POTION;
    }

    public static void updateRegistry() {
        // Clearing first drops entries for items that became excluded or untyped since the
        // previous rebuild.
        ITEM_TYPES.clear();
        ITEM_RARITIES.clear();
        CUSTOM_CASE_ITEMS.clear();

        for (Item item : BuiltInRegistries.ITEM) {
            if (item == null) continue;
            ResourceLocation itemID = BuiltInRegistries.ITEM.getKey(item);
            if (itemID == null || isItemExcluded(itemID)) continue;

            // A fresh stack carries only the item's default components, so custom-data tags play
            // no part here. Configured case entries match only through the keys this plain stack
            // yields.
            ItemStack stack = new ItemStack(item);
            String type = determineItemType(stack);
            String rarity = determineRarity(stack);

            // A null or empty type or rarity is not stored, leaving the item uncached for that
            // field.
            registerItemType(item, type);
            registerItemRarity(item, rarity);
        }

        // Case ids treated as built-in; a custom case reusing one of these ids is not collected.
        List<String> baseCases = List.of("weapon", "armor", "tool", "food", "potion", "enchantment", "arrow", "special");
        for (Map.Entry<String, LootCaseData> entry : CaseDataManager.getAllCases().entrySet()) {
            String caseId = entry.getKey();
            LootCaseData caseData = entry.getValue();
            if (caseData.isCustom() && !baseCases.contains(caseId)) {
                if (caseData.getItems() == null || caseData.getItems().isEmpty()) continue;
                List<ResourceLocation> items = caseData.getItems().stream()
                        .map(LootItemData::getItemId)
                        .map(id -> id.contains("{") ? id.substring(0, id.indexOf("{")) : id)
                        .map(ResourceLocation::parse)
                        .collect(Collectors.toList());
                CUSTOM_CASE_ITEMS.put(caseId, items);
            }
        }
    }

    /**
     * Matches either the full id or only its path, so an entry "stick" excludes "minecraft:stick"
     * and that path in any namespace. determineRarity and determineItemType check the full id
     * only.
     */
    private static boolean isItemExcluded(ResourceLocation itemID) {
        List<String> excludedItems = ConfigHandler.getExcludedItems();
        if (excludedItems == null || excludedItems.isEmpty()) return false;
        return excludedItems.contains(itemID.toString()) || excludedItems.contains(itemID.getPath());
    }

    /**
     * A case whose id equals type takes priority, custom or not: its listed items are returned in
     * list order with suffixes stripped. Otherwise the registry is scanned in registry order for
     * items whose cached type equals type ignoring case, e.g. "Weapon" matches cached "weapon".
     */
    public static List<ResourceLocation> getItemsByType(String type) {
        LootCaseData customCase = CaseDataManager.getCase(type);
        if (customCase != null) {
            return customCase.getItems().stream()
                    .map(LootItemData::getItemId)
                    .map(id -> id.contains("{") ? id.substring(0, id.indexOf("{")) : id)
                    .map(ResourceLocation::parse)
                    .collect(Collectors.toList());
        }

        // Reached only when no case has this id; a null or empty type yields an empty immutable
        // list.
        if (type == null || type.isEmpty()) return Collections.emptyList();

        List<ResourceLocation> result = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            String itemType = ITEM_TYPES.get(id);
            if (itemType != null && itemType.equalsIgnoreCase(type)) {
                result.add(id);
            }
        }
        return result;
    }

    public static void registerItemType(Item item, String type) {
        ResourceLocation itemID = BuiltInRegistries.ITEM.getKey(item);
        if (itemID != null && type != null && !type.isEmpty()) {
            // Types are stored lowercase so later comparisons line up; unlike rarity, no whitelist
            // applies.
            ITEM_TYPES.put(itemID, validateType(type));
        }
    }

    public static void registerItemRarity(Item item, String rarity) {
        ResourceLocation itemID = BuiltInRegistries.ITEM.getKey(item);
        if (itemID != null && rarity != null && !rarity.isEmpty()) {
            ITEM_RARITIES.put(itemID, validateRarity(rarity));
        }
    }

    /**
     * Lowercases and accepts only the four known tiers, so "EPIC" becomes "epic" while "mythic" is
     * stored as "common".
     */
    private static String validateRarity(String rarity) {
        List<String> validRarities = Arrays.asList("common", "rare", "epic", "legendary");
        return validRarities.contains(rarity.toLowerCase()) ? rarity.toLowerCase() : "common";
    }

    private static String validateType(String type) {
        return type.toLowerCase();
    }

    public static String getTypeForItem(Item item) {
        ResourceLocation itemID = BuiltInRegistries.ITEM.getKey(item);
        // Returns "" rather than null for an uncached or unknown item.
        return itemID != null ? ITEM_TYPES.getOrDefault(itemID, "") : "";
    }

    private static String stackKey(ItemStack stack) {
        return ItemStackSerializer.toString(stack);
    }

    /**
     * Builds at most three distinct candidate keys for matching case entries. A stack with no
     * component changes serializes to its bare id, so the list collapses to that single key.
     */
    public static List<String> lookupKeys(ItemStack stack) {
        ResourceLocation itemKey = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (itemKey == null) return Collections.emptyList();

        // Most specific first: full stack, then undamaged stack, then plain item id
        List<String> keys = new ArrayList<>(3);
        keys.add(stackKey(stack));

        if (stack.has(DataComponents.DAMAGE)) {
            // Works on a copy so the caller's stack keeps its damage. The zero-damage variant lets
            // one configured entry match any wear level of otherwise identical stacks.
            ItemStack undamaged = stack.copy();
            undamaged.set(DataComponents.DAMAGE, 0);
            String key = stackKey(undamaged);
            // Duplicates are skipped so each key is tried once.
            if (!keys.contains(key)) keys.add(key);
        }

        if (!keys.contains(itemKey.toString())) keys.add(itemKey.toString());

        return keys;
    }

    /**
     * Returns the entry for the first key the case knows. An exact stack entry beats an undamaged
     * one, which beats a plain id entry; a null case or no match gives null.
     */
    public static LootItemData findItemData(LootCaseData caseData, ItemStack stack) {
        if (caseData == null) return null;
        for (String key : lookupKeys(stack)) {
            LootItemData data = caseData.getItemData(key);
            if (data != null) return data;
        }
        return null;
    }

    /**
     * An empty rarity counts as absent, so the search moves on to the next case.
     */
    private static String rarityOf(LootItemData data) {
        if (data == null) return null;
        String rarity = data.getRarity();
        return (rarity == null || rarity.isEmpty()) ? null : rarity;
    }

    /**
     * Tries the preferred case first, then every other case in sorted id order. The TreeSet makes
     * the winner independent of map order: with no preference and an item listed in both "armor"
     * and "weapon", the "armor" rarity is returned.
     */
    private static String findConfiguredRarity(ItemStack stack, String preferredCaseId) {
        if (preferredCaseId != null) {
            String rarity = rarityOf(findItemData(CaseDataManager.getCase(preferredCaseId), stack));
            if (rarity != null) return rarity;
        }

        for (String caseId : new TreeSet<>(CaseDataManager.getAllCases().keySet())) {
            if (caseId.equals(preferredCaseId)) continue;
            String rarity = rarityOf(findItemData(CaseDataManager.getCase(caseId), stack));
            if (rarity != null) return rarity;
        }
        return null;
    }

    /**
     * Returns a lowercase rarity, "common" as the fallback, or null for an excluded item. caseId
     * may be null to search all cases without preference.
     */
    public static String determineRarity(ItemStack stack, String caseId) {
        CompoundTag tag = customTag(stack);
        if (tag != null && tag.contains(NBT_RARITY)) {
            return tag.getString(NBT_RARITY).toLowerCase();
        }

        Item item = stack.getItem();
        ResourceLocation itemKey = BuiltInRegistries.ITEM.getKey(item);
        if (itemKey == null) return "common";
        // Excluded items yield null here, but only a full-id match counts, unlike isItemExcluded.
        if (ConfigHandler.getExcludedItems().contains(itemKey.toString())) return null;

        String configured = findConfiguredRarity(stack, caseId);
        if (configured != null) return configured;

        if (DefaultItemOverrides.OVERRIDES.containsKey(itemKey.toString())) {
            return DefaultItemOverrides.OVERRIDES.get(itemKey.toString()).rarity;
        }

        // Calculator order decides overlaps: a potion is rated as a potion before the food check,
        // and any stack with a food component is rated as food before its class is tested. Any
        // exception or AbstractMethodError from a calculator falls through to "common".
        try {
            if (isPotion(item)) return calculatePotionRarity(stack);
            if (stack.has(DataComponents.FOOD)) return ItemTooltipHandler.calculateFoodRarity(stack);
            if (item instanceof SwordItem) return ItemTooltipHandler.calculateSwordRarity(stack);
            if (item instanceof DiggerItem) return ItemTooltipHandler.calculateToolRarity(stack);
            if (item instanceof ArmorItem) return calculateArmorRarity(stack);
            if (item instanceof ArrowItem) return ItemTooltipHandler.calculateArrowRarity(stack);
            if (item instanceof EnchantedBookItem) return ItemTooltipHandler.calculateEnchantmentRarity(stack);
        } catch (Exception | AbstractMethodError ignored) {
        }

        return "common";
    }

    public static String determineRarity(ItemStack stack) {
        return determineRarity(stack, null);
    }

    public static String determineItemType(ItemStack stack) {
        CompoundTag tag = customTag(stack);
        if (tag != null && tag.contains(NBT_TYPE)) {
            return tag.getString(NBT_TYPE).toLowerCase();
        }

        Item item = stack.getItem();
        ResourceLocation itemKey = BuiltInRegistries.ITEM.getKey(item);
        // Unlike determineRarity, the override type is returned before the exclusion check, so an
        // excluded item listed in DefaultItemOverrides still gets its override type.
        if (itemKey != null && DefaultItemOverrides.OVERRIDES.containsKey(itemKey.toString())) {
            return DefaultItemOverrides.OVERRIDES.get(itemKey.toString()).type;
        }
        if (itemKey != null && ConfigHandler.getExcludedItems().contains(itemKey.toString())) return null;

        try {
            if (item instanceof EnchantedBookItem) {
                ItemEnchantments stored = stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
                // Books with no stored enchantments get no type and are left out of the type
                // cache.
                if (stored.isEmpty()) return null;
                return "enchantment";
            }
            // The first matching group wins, so an item that is both weapon and tool by tag is
            // typed weapon. Tags let items outside these classes join a group.
            if (item instanceof SwordItem || item instanceof TridentItem ||
                    item instanceof BowItem || item instanceof CrossbowItem ||
                    item.builtInRegistryHolder().is(ModTags.ITEMS.WEAPONS) ||
                    item.builtInRegistryHolder().is(ModTags.ITEMS.RANGED_WEAPONS)) {
                return "weapon";
            }
            if (item instanceof AxeItem || item instanceof PickaxeItem ||
                    item instanceof ShovelItem || item instanceof HoeItem ||
                    item instanceof DiggerItem || item instanceof ShearsItem ||
                    item instanceof FishingRodItem || item instanceof FlintAndSteelItem ||
                    item.builtInRegistryHolder().is(ModTags.ITEMS.TOOLS)) {
                return "tool";
            }
            if (item instanceof ArmorItem || item.builtInRegistryHolder().is(ModTags.ITEMS.ARMORS)) {
                return "armor";
            }
            if (item instanceof ArrowItem || item.builtInRegistryHolder().is(ModTags.ITEMS.ARROWS)) {
                return "arrow";
            }
            if (isPotion(item)) {
                return "potion";
            }
            // Food is checked last, so an item already typed by an earlier group is not typed food
            // even with a food component.
            if (stack.has(DataComponents.FOOD) || item.builtInRegistryHolder().is(ModTags.ITEMS.FOOD)) {
                return "food";
            }
        } catch (Exception | AbstractMethodError ignored) {
        }

        // No rule matched or a check threw; registerItemType ignores null, so the item stays
        // untyped.
        return null;
    }

    /**
     * Rates by all effects, base potion and custom alike: a duration over 3600 ticks or an
     * amplifier above 0 each count. One effect of 9600 ticks at amplifier 0 gives "epic"; adding
     * another effect at amplifier 1 gives "legendary". 3600 ticks at amplifier 0 gives "rare".
     */
    private static String calculatePotionRarity(ItemStack stack) {
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        if (contents == null) return "common";

        List<MobEffectInstance> effects = new ArrayList<>();
        contents.getAllEffects().forEach(effects::add);
        // A potion with no effects rates "common"; any potion with an effect is at least "rare".
        if (effects.isEmpty()) return "common";

        boolean hasLongDuration = effects.stream().anyMatch(e -> e.getDuration() > 3600);
        boolean hasHighAmplifier = effects.stream().anyMatch(e -> e.getAmplifier() > 0);

        if (hasLongDuration && hasHighAmplifier) return "legendary";
        if (hasLongDuration || hasHighAmplifier) return "epic";
        return "rare";
    }

    /**
     * Known material paths map directly. Any other material, including one with no registry key,
     * is rated by max durability. A non-armor stack makes the cast throw, which is caught and
     * gives "common".
     */
    public static String calculateArmorRarity(ItemStack stack) {
        try {
            ArmorItem armor = (ArmorItem) stack.getItem();
            String materialName = armor.getMaterial().unwrapKey()
                    .map(key -> key.location().getPath())
                    .orElse("");

            switch (materialName) {
                case "iron" -> { return "rare"; }
                case "diamond" -> { return "epic"; }
                case "netherite" -> { return "legendary"; }
            }

            // Unknown material: fall back to max durability
            int durability = stack.getMaxDamage();
            // Thresholds are inclusive and checked high to low, e.g. 407 gives legendary, 400
            // epic, 200 rare and 119 common.
            if (durability >= 407) return "legendary";
            if (durability >= 363) return "epic";
            if (durability >= 120) return "rare";
        } catch (AbstractMethodError | Exception ignored) {
        }
        return "common";
    }
}
