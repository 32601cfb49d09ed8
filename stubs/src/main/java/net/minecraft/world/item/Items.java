// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the vanilla item set, registered under minecraft: with their real figures.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class Items {
    public static final Item AIR = plain("air");
    public static final Item BARRIER = plain("barrier");
    public static final Item EMERALD = plain("emerald");
    public static final Item SPRUCE_PLANKS = plain("spruce_planks");
    public static final Item STRING = plain("string");
    public static final Item ARROW = reg("arrow", new ArrowItem(p()));
    public static final Item TIPPED_ARROW = reg("tipped_arrow", new TippedArrowItem(p()));
    public static final Item POTION = reg("potion", new Item(p().stacksTo(1)));
    public static final Item SPLASH_POTION = reg("splash_potion", new Item(p().stacksTo(1)));
    public static final Item LINGERING_POTION = reg("lingering_potion", new Item(p().stacksTo(1)));
    public static final Item ENCHANTED_BOOK = reg("enchanted_book",
            new EnchantedBookItem(p().stacksTo(1).rarity(Rarity.UNCOMMON).component(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY)));

    static {
        // Here stone, dirt, cobblestone, oak_planks, oak_log, sand, gravel, glass and bookshelf,
        // like spruce_planks, barrier and cake, are plain Items, though vanilla makes them
        // BlockItems, so none is put in Item.BY_BLOCK.
        for (String id : ("stone dirt cobblestone oak_planks oak_log sand gravel glass bookshelf coal diamond iron_ingot gold_ingot "
                + "netherite_ingot redstone lapis_lazuli stick feather flint leather paper book gunpowder bone ender_pearl blaze_rod "
                + "experience_bottle ominous_bottle compass recovery_compass spyglass brush end_crystal").split(" ")) plain(id);
        reg("nether_star", new Item(p().rarity(Rarity.UNCOMMON)));
        reg("totem_of_undying", new Item(p().stacksTo(1).rarity(Rarity.UNCOMMON)));
        reg("saddle", new Item(p().stacksTo(1)));
        reg("cake", new Item(p().stacksTo(1)));
        reg("shield", new Item(p().durability(336)));
        reg("elytra", new Item(p().durability(432).rarity(Rarity.UNCOMMON)));
        reg("mace", new Item(p().durability(500).rarity(Rarity.EPIC)));
        reg("spectral_arrow", new SpectralArrowItem(p()));
        reg("bow", new BowItem(p().durability(384)));
        reg("crossbow", new CrossbowItem(p().durability(465)));
        reg("trident", new TridentItem(p().durability(250).rarity(Rarity.EPIC)));
        reg("shears", new ShearsItem(p().durability(238)));
        reg("fishing_rod", new FishingRodItem(p().durability(64)));
        reg("flint_and_steel", new FlintAndSteelItem(p().durability(64)));
        for (Tiers t : Tiers.values()) {
            reg(t.prefix + "_sword", new SwordItem(t, p()));
            reg(t.prefix + "_shovel", new ShovelItem(t, p()));
            reg(t.prefix + "_pickaxe", new PickaxeItem(t, p()));
            reg(t.prefix + "_axe", new AxeItem(t, p()));
            reg(t.prefix + "_hoe", new HoeItem(t, p()));
        }
        reg("turtle_helmet", new ArmorItem(ArmorMaterials.TURTLE, ArmorItem.Type.HELMET, p().durability(ArmorItem.Type.HELMET.getDurability(25))));
        armor("leather", ArmorMaterials.LEATHER, 5);
        armor("chainmail", ArmorMaterials.CHAIN, 15);
        armor("iron", ArmorMaterials.IRON, 15);
        armor("diamond", ArmorMaterials.DIAMOND, 33);
        armor("golden", ArmorMaterials.GOLD, 7);
        armor("netherite", ArmorMaterials.NETHERITE, 37);
        // Horse armor is a plain ArmorItem here, while vanilla uses its AnimalArmorItem subclass.
        reg("leather_horse_armor", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.BODY, p().stacksTo(1)));
        reg("iron_horse_armor", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.BODY, p().stacksTo(1)));
        reg("golden_horse_armor", new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.BODY, p().stacksTo(1)));
        reg("diamond_horse_armor", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.BODY, p().stacksTo(1)));
        food("apple", 4, 2.4F, p());
        // Both golden apples get only nutrition and saturation here, without the effects and
        // always-edible flag vanilla gives them.
        food("golden_apple", 4, 9.6F, p().rarity(Rarity.RARE));
        food("enchanted_golden_apple", 4, 9.6F, p().rarity(Rarity.EPIC));
        food("bread", 5, 6.0F, p());
        food("carrot", 3, 3.6F, p());
        food("golden_carrot", 6, 14.4F, p());
        food("baked_potato", 5, 6.0F, p());
        food("cooked_beef", 8, 12.8F, p());
        food("cooked_porkchop", 8, 12.8F, p());
        food("cooked_chicken", 6, 7.2F, p());
        food("cookie", 2, 0.4F, p());
        food("melon_slice", 2, 1.2F, p());
        food("pumpkin_pie", 8, 4.8F, p());
        food("rotten_flesh", 4, 0.8F, p());
        food("honey_bottle", 6, 1.2F, p().stacksTo(16));
        food("mushroom_stew", 6, 7.2F, p().stacksTo(1));
        food("rabbit_stew", 10, 12.0F, p().stacksTo(1));
    }

    private Items() {}
    private static Item.Properties p() { return new Item.Properties(); }
    private static Item plain(String id) { return reg(id, new Item(p())); }

    private static void food(String id, int nutrition, float saturation, Item.Properties properties) {
        reg(id, new Item(properties.food(new FoodProperties(nutrition, saturation))));
    }

    private static void armor(String prefix, Holder<ArmorMaterial> material, int multiplier) {
        String[] names = {"helmet", "chestplate", "leggings", "boots"};
        for (int i = 0; i < 4; i++) {
            ArmorItem.Type type = ArmorItem.Type.values()[i];
            reg(prefix + "_" + names[i], new ArmorItem(material, type, p().durability(type.getDurability(multiplier))));
        }
    }

    private static Item reg(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }
}
