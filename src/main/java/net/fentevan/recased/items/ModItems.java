/*
 * Declares the item register for the "recased" namespace: the single custom case item is added
 * when the class initialises, and the seven standard case items are added when register runs.
 * register adds the standard entries first and only then hooks ITEMS to the bus. The standard-case
 * fields stay null until register has run.
 */
package net.fentevan.recased.items;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("recased");

    // --- Manual Registration of the ONE Custom Case Item ---
    public static final DeferredItem<Item> CUSTOM_LOOT_CASE = ITEMS.register("custom_loot_case",
            () -> new CustomLootCaseItem(new Item.Properties().stacksTo(16).rarity(Rarity.RARE), "custom_case"));

    // Base Items are registered in registerStandardCases()
    public static DeferredItem<Item> WEAPON_LOOT_CASE;
    public static DeferredItem<Item> TOOL_LOOT_CASE;
    public static DeferredItem<Item> ARROW_LOOT_CASE;
    public static DeferredItem<Item> POTION_LOOT_CASE;
    public static DeferredItem<Item> ENCHANTMENT_LOOT_CASE;
    public static DeferredItem<Item> FOOD_LOOT_CASE;
    public static DeferredItem<Item> SPECIAL_LOOT_CASE;
    public static DeferredItem<Item> ARMOR_LOOT_CASE;

    /**
     * Each standard item gets a fixed type string, e.g. "Weapon" for weapon_loot_case, which
     * LootCaseItem.getType returns for every stack of that item.
     */
    public static void registerStandardCases() {
        WEAPON_LOOT_CASE = registerBaseCase("weapon_loot_case", "Weapon");
        TOOL_LOOT_CASE = registerBaseCase("tool_loot_case", "Tool");
        ARROW_LOOT_CASE = registerBaseCase("arrow_loot_case", "Arrow");
        POTION_LOOT_CASE = registerBaseCase("potion_loot_case", "Potion");
        ENCHANTMENT_LOOT_CASE = registerBaseCase("enchantment_loot_case", "Enchantment");
        FOOD_LOOT_CASE = registerBaseCase("food_loot_case", "Food");
        ARMOR_LOOT_CASE = registerBaseCase("armor_loot_case", "Armor");
    }

    /**
     * The factory runs when the registry fills the entry, building a LootCaseItem that stacks to
     * 16 and has rare rarity.
     */
    private static DeferredItem<Item> registerBaseCase(String registryName,
            String type) {
        return ITEMS.register(registryName,
                () -> new LootCaseItem(new Item.Properties().stacksTo(16).rarity(Rarity.RARE), type));
    }

    /**
     * Standard cases are registered first, then ITEMS is hooked to the bus.
     */
    public static void register(IEventBus eventBus) {
        // Register Standard Cases here
        registerStandardCases();

        ITEMS.register(eventBus);
    }

}
