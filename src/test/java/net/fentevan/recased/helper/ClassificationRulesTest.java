/*
 * Tests the item type and rarity rules of DynamicItemRegistry and the per-class rarity calculators
 * of ItemTooltipHandler, using the shared game's registries and items built by hand. The order
 * checked is: type and rarity stored in the stack's custom data first, then rarities listed in
 * loaded cases, then overrides, then the calculators, with exclusions taken from the server
 * config. Helpers build stacks from ids, tiers with chosen uses, speed and damage, potions with
 * given effects and enchanted books with given levels. Tests that add cases or change config undo
 * it in a finally block, rebuilding the registry where the change went through it.
 */
package net.fentevan.recased.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fentevan.recased.TestGame;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.LootCaseData;
import net.fentevan.recased.data.LootItemData;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static net.fentevan.recased.events.ItemTooltipHandler.*;

/** Type and rarity rules: tag, overrides, exclusions, case data, then the item-class calculators. */
class ClassificationRulesTest {
    @BeforeAll
    static void start() {
        TestGame.get();
    }

    static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
    }

    /**
     * An anonymous tier, so each test row fixes uses, mining speed and attack damage bonus
     * directly.
     */
    static Tier tier(int uses, float speed, float damage) {
        return new Tier() {
            public int getUses() { return uses; }
            public float getSpeed() { return speed; }
            public float getAttackDamageBonus() { return damage; }
        };
    }

    static ItemStack potion(Item item, MobEffectInstance... effects) {
        ItemStack s = new ItemStack(item);
        // The supplier builds a new Potion from the given effects; with none, the contents hold no
        // effects.
        s.set(DataComponents.POTION_CONTENTS, new PotionContents(() -> new Potion(effects)));
        return s;
    }

    static MobEffectInstance effect(int ticks, int amplifier) {
        // A speed effect with the given duration in ticks and amplifier, where amplifier 0 is
        // level I.
        return new MobEffectInstance(ResourceLocation.withDefaultNamespace("speed"), ticks, amplifier);
    }

    static ItemStack book(int... levels) {
        ItemEnchantments.Mutable m = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (int level : levels) {
            // Each level gets its own Enchantment object, so book(1, 1) holds two separate
            // enchantments rather than one set twice.
            Enchantment e = new Enchantment(5);
            m.set(() -> e, level);
        }
        ItemStack s = new ItemStack(Items.ENCHANTED_BOOK);
        s.set(DataComponents.STORED_ENCHANTMENTS, m.toImmutable());
        return s;
    }

    @Test
    void itemTypesByClass() {
        // The enchanted book has an empty type by class; it gets the enchantment type from its
        // stored enchantments, as determineItemType on book(1) shows.
        String[][] expected = {{"minecraft:iron_pickaxe", "tool"}, {"minecraft:tipped_arrow", "arrow"},
                {"minecraft:splash_potion", "potion"}, {"minecraft:bread", "food"}, {"minecraft:enchanted_book", ""}};
        for (String[] e : expected)
            assertEquals(e[1], DynamicItemRegistry.getTypeForItem(stack(e[0]).getItem()), e[0]);
        assertEquals("enchantment", DynamicItemRegistry.determineItemType(book(1)));
        // The lookup ignores case: WEAPON still finds the bow.
        assertTrue(DynamicItemRegistry.getItemsByType("WEAPON").contains(ResourceLocation.parse("minecraft:bow")));
    }

    @Test
    void customTagThenCaseDataThenOverrideThenCalculator() {
        ItemStack tagged = stack("minecraft:diamond_sword");
        // Rarity and type written into custom data win over every other rule and come back
        // lowercased.
        CompoundTag tag = new CompoundTag();
        tag.putString(DynamicItemRegistry.NBT_RARITY, "LEGENDARY");
        tag.putString(DynamicItemRegistry.NBT_TYPE, "Food");
        tagged.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        assertEquals("legendary", DynamicItemRegistry.determineRarity(tagged));
        assertEquals("food", DynamicItemRegistry.determineItemType(tagged));

        // golden_apple: calculator says rare, override says epic; cases may say otherwise
        assertEquals("epic", DynamicItemRegistry.determineRarity(stack("minecraft:golden_apple")));
        // Two cases list golden_apple with different rarities: with no case named the result is
        // t_a's common, and naming t_z selects that case's legendary.
        LootCaseData a = new LootCaseData("t_a", true), z = new LootCaseData("t_z", true);
        a.addItem(new LootItemData("minecraft:golden_apple", 1, 1, 10f, "common"));
        // An entry with an empty rarity yields nothing, so the search moves on to the next entry.
        a.addItem(new LootItemData("minecraft:diamond_sword", 1, 1, 10f, ""));
        z.addItem(new LootItemData("minecraft:golden_apple", 1, 1, 10f, "legendary"));
        CaseDataManager.getAllCases().put("t_a", a);
        CaseDataManager.getAllCases().put("t_z", z);
        try {
            assertEquals("common", DynamicItemRegistry.determineRarity(stack("minecraft:golden_apple")));
            assertEquals("legendary", DynamicItemRegistry.determineRarity(stack("minecraft:golden_apple"), "t_z"));
            ItemStack worn = stack("minecraft:diamond_sword");
            worn.setDamageValue(40);
            // Added to t_z after t_a's empty entry, so the worn sword's rarity now comes from this
            // entry.
            z.addItem(new LootItemData("minecraft:diamond_sword", 1, 1, 10f, "rare"));
            assertEquals("rare", DynamicItemRegistry.determineRarity(worn), "plain-id entry matches a worn stack; empty rarity skipped");
            // a case named like a type lists its own items
            assertEquals(List.of(ResourceLocation.parse("minecraft:golden_apple"), ResourceLocation.parse("minecraft:diamond_sword")),
                    DynamicItemRegistry.getItemsByType("t_z"));
        } finally {
            CaseDataManager.getAllCases().remove("t_a");
            CaseDataManager.getAllCases().remove("t_z");
        }
        // With the cases removed, the sword falls back to its calculated epic.
        assertEquals("epic", DynamicItemRegistry.determineRarity(stack("minecraft:diamond_sword")));
    }

    @Test
    void excludedItemsLoseTheirType() {
        var excluded = ConfigHandler.SERVER.excludedItems;
        List<? extends String> before = excluded.get();
        // One entry without a namespace, one full vanilla id, and the bow, which also has an
        // override.
        excluded.set(List.of("golden_sword", "minecraft:iron_sword", "minecraft:bow"));
        try {
            // The new list reaches the type lookups only after the registry is rebuilt.
            DynamicItemRegistry.updateRegistry();
            assertEquals("", DynamicItemRegistry.getTypeForItem(stack("minecraft:golden_sword").getItem()), "bare path excludes too");
            // For an excluded item the determined type is null, while getTypeForItem gives an
            // empty string.
            assertNull(DynamicItemRegistry.determineItemType(stack("minecraft:iron_sword")));
            assertEquals("weapon", DynamicItemRegistry.determineItemType(stack("minecraft:bow")), "override before exclusion");
        } finally {
            // The old list is put back and the registry rebuilt, so golden_sword is a weapon
            // again.
            excluded.set(before);
            DynamicItemRegistry.updateRegistry();
        }
        assertEquals("weapon", DynamicItemRegistry.getTypeForItem(stack("minecraft:golden_sword").getItem()));
    }

    @Test
    void swordRarity() {
        // Rows are uses, damage bonus and expected rarity: 300 uses or damage 5 give rare, 1500
        // uses or damage 8 epic, 2000 uses or damage 12 legendary, while 299 uses with damage 4
        // stay common.
        Object[][] cases = {{299, 4f, "common"}, {300, 4f, "rare"}, {250, 5f, "rare"}, {1500, 0f, "epic"},
                {250, 8f, "epic"}, {2000, 0f, "legendary"}, {250, 12f, "legendary"}};
        for (Object[] c : cases) {
            ItemStack s = new ItemStack(new SwordItem(tier((int) c[0], 1f, (float) c[1]), new Item.Properties()));
            assertEquals(c[2], calculateSwordRarity(s), c[0] + "/" + c[1]);
        }
        assertEquals("epic", DynamicItemRegistry.determineRarity(stack("minecraft:diamond_sword")));
    }

    @Test
    void toolRarity() {
        // The use thresholds are 300, 1500 and 2000; below 300 uses, speed 6 still gives rare
        // while 5.9 gives common.
        Object[][] cases = {{2000, 1f, "legendary"}, {1999, 1f, "epic"}, {1500, 1f, "epic"}, {300, 1f, "rare"},
                {299, 6f, "rare"}, {299, 5.9f, "common"}};
        for (Object[] c : cases) {
            ItemStack s = new ItemStack(new DiggerItem(tier((int) c[0], (float) c[1], 0f), new Item.Properties()));
            assertEquals(c[2], calculateToolRarity(s), c[0] + "/" + c[1]);
        }
        // The vanilla golden pickaxe has few uses but high speed, and comes out rare.
        assertEquals("rare", DynamicItemRegistry.determineRarity(stack("minecraft:golden_pickaxe")));
    }

    @Test
    void foodRarity() {
        // Rows are nutrition, stack size and an index into names: nutrition 10 with stack 16 is
        // legendary and 17 epic, 7 with stack 32 is epic and 33 rare, 4 with stack 64 is rare, and
        // nutrition 3 is common.
        int[][] cases = {{10, 16, 3}, {10, 17, 2}, {7, 32, 2}, {7, 33, 1}, {4, 64, 1}, {3, 1, 0}};
        String[] names = {"common", "rare", "epic", "legendary"};
        for (int[] c : cases) {
            Item food = new Item(new Item.Properties().stacksTo(c[1]).food(new FoodProperties(c[0], 1f)));
            assertEquals(names[c[2]], calculateFoodRarity(new ItemStack(food)), c[0] + "/" + c[1]);
        }
        // An item without a food component is common.
        assertEquals("common", calculateFoodRarity(stack("minecraft:stone")));
        assertEquals("legendary", DynamicItemRegistry.determineRarity(stack("minecraft:rabbit_stew")));
    }

    @Test
    void arrowRarity() {
        // Two effects give epic; one effect with amplifier 3 lasting 600 ticks is rare and 599
        // ticks common; no effects give common.
        assertEquals("epic", calculateArrowRarity(potion(Items.TIPPED_ARROW, effect(100, 0), effect(1800, 0))));
        assertEquals("rare", calculateArrowRarity(potion(Items.TIPPED_ARROW, effect(600, 3))));
        assertEquals("common", calculateArrowRarity(potion(Items.TIPPED_ARROW, effect(599, 3))));
        assertEquals("common", calculateArrowRarity(potion(Items.TIPPED_ARROW)));
        assertEquals("epic", calculateArrowRarity(stack("minecraft:spectral_arrow")));
        // Plain arrow items are rated by stack size, 16 legendary and 32 epic; the spectral arrow
        // is epic and the vanilla arrow common.
        assertEquals("legendary", calculateArrowRarity(new ItemStack(new ArrowItem(new Item.Properties().stacksTo(16)))));
        assertEquals("epic", calculateArrowRarity(new ItemStack(new ArrowItem(new Item.Properties().stacksTo(32)))));
        assertEquals("common", DynamicItemRegistry.determineRarity(stack("minecraft:arrow")));
    }

    @Test
    void enchantmentRarity() {
        // By stored levels: no enchantments common, one at level 1 legendary, two at level 1
        // common, levels 2 and 1 rare, one at level 3 epic.
        assertEquals("common", calculateEnchantmentRarity(book()));
        assertEquals("legendary", calculateEnchantmentRarity(book(1)));
        assertEquals("common", calculateEnchantmentRarity(book(1, 1)));
        assertEquals("rare", calculateEnchantmentRarity(book(2, 1)));
        assertEquals("epic", calculateEnchantmentRarity(book(3)));
        assertEquals("legendary", DynamicItemRegistry.determineRarity(book(1, 4)));
    }

    @Test
    void potionAndArmorRarity() {
        assertEquals("common", DynamicItemRegistry.determineRarity(potion(Items.POTION)));
        assertEquals("rare", DynamicItemRegistry.determineRarity(potion(Items.POTION, effect(3600, 0))));
        assertEquals("epic", DynamicItemRegistry.determineRarity(potion(Items.SPLASH_POTION, effect(3601, 0))));
        assertEquals("epic", DynamicItemRegistry.determineRarity(potion(Items.LINGERING_POTION, effect(20, 1))));
        assertEquals("legendary", DynamicItemRegistry.determineRarity(potion(Items.POTION, effect(3601, 0), effect(20, 1))));

        // Vanilla iron, diamond and netherite armor come out rare, epic and legendary.
        assertEquals("rare", DynamicItemRegistry.determineRarity(stack("minecraft:iron_boots")));
        assertEquals("epic", DynamicItemRegistry.determineRarity(stack("minecraft:diamond_helmet")));
        assertEquals("legendary", DynamicItemRegistry.determineRarity(stack("minecraft:netherite_leggings")));
        // other materials by durability
        int[][] cases = {{407, 3}, {406, 2}, {363, 2}, {362, 1}, {120, 1}, {119, 0}};
        String[] names = {"common", "rare", "epic", "legendary"};
        for (int[] c : cases) {
            Item armor = new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.HELMET, new Item.Properties().durability(c[0]));
            assertEquals(names[c[1]], DynamicItemRegistry.calculateArmorRarity(new ItemStack(armor)), "durability " + c[0]);
        }
        assertEquals("common", DynamicItemRegistry.determineRarity(stack("minecraft:golden_chestplate")));
    }
}
