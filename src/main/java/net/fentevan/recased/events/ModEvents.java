/*
 * Adds trades to the cases villager profession whenever the game builds villager trade lists. A
 * master switch returns early when the case villager is disabled. A second setting controls the
 * built-in cases sold at levels 1 to 5, and a third controls the data-driven custom cases from
 * CaseDataManager, all sold at level 1. Every added listing builds a MerchantOffer. The trades map
 * is keyed by villager level, from 1 (novice) to 5 (master).
 */
package net.fentevan.recased.events;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.VillagerTrades.ItemListing;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.LootCaseData;
import net.fentevan.recased.items.CustomLootCaseItem;
import net.fentevan.recased.items.ModItems;
import net.fentevan.recased.villager.ModVillagers;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

/**
 * Registered under the recased mod id so the static handler below is subscribed without manual
 * registration.
 */
@EventBusSubscriber(modid = "recased")
public class ModEvents {

    /**
     * Fires for every profession, and each section checks the event type itself so other villagers
     * receive nothing.
     */
    @SubscribeEvent
    public static void addCustomTrades(VillagerTradesEvent event) {
        // Config Check
        if (!ConfigHandler.isCaseVillagerEnabled()) {
            // With the case villager off, neither default nor custom trades are added.
            return;
        }

        // Section for Default Cases (Gated by Level)
        if (ConfigHandler.isSellingDefaultCasesAllowed()) {

            // Novice tier: two case purchases plus two material sales that pay the player
            // emeralds.
            if (event.getType() == ModVillagers.CASES_PROFESSION.get()) {
                Int2ObjectMap<List<ItemListing>> trades = event.getTrades();
                // Level 1 (Novice)
                ItemStack input = new ItemStack(ModItems.ARROW_LOOT_CASE.get(), 1);

                // 1. Arrow and Food Loot Cases
                trades.get(1).add((trader, rand) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 10),
                        input,
                        15, // Max Uses
                        10, // Villager XP
                        0.02f // Price Multiplier
                ));
                // This listing builds a new stack inside the lambda on each call, while the arrow
                // trade above returns the stack captured in input.
                trades.get(1).add((trader, rand) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 15),
                        new ItemStack(ModItems.FOOD_LOOT_CASE.get()),
                        10, // Max Uses
                        20, // Villager XP
                        0.02f // Price Multiplier
                ));

                // 2. Materials for Emeralds
                trades.get(1).add((trader, rand) -> new MerchantOffer(
                        new ItemCost(Items.SPRUCE_PLANKS, 32),
                        new ItemStack(Items.EMERALD, 5),
                        10, // Max Uses
                        5, // Villager XP
                        0.02f // Price Multiplier
                ));
                // Material sale in the player's favour: 16 string for 3 emeralds, giving only 5 XP
                // per trade.
                trades.get(1).add((trader, rand) -> new MerchantOffer(
                        new ItemCost(Items.STRING, 16),
                        new ItemStack(Items.EMERALD, 3),
                        10, // Max Uses
                        5, // Villager XP
                        0.02f // Price Multiplier
                ));
            }

            // Apprentice tier (level 2): tool, weapon and armor cases, each for 25 emeralds, 10
            // uses and 20 XP.
            if (event.getType() == ModVillagers.CASES_PROFESSION.get()) {
                Int2ObjectMap<List<ItemListing>> trades = event.getTrades();
                // Level 2 (Apprentice)
                ItemStack input = new ItemStack(ModItems.TOOL_LOOT_CASE.get(), 1);

                trades.get(2).add((trader, rand) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 25),
                        input,
                        10, // Max Uses
                        20, // Villager XP
                        0.02f // Price Multiplier
                ));
                trades.get(2).add((trader, rand) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 25),
                        new ItemStack(ModItems.WEAPON_LOOT_CASE.get()),
                        10, // Max Uses
                        20, // Villager XP
                        0.02f // Price Multiplier
                ));

                trades.get(2).add((trader, rand) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 25),
                        new ItemStack(ModItems.ARMOR_LOOT_CASE.get()),
                        10, // Max Uses
                        20, // Villager XP
                        0.02f // Price Multiplier
                ));
            }

            // Journeyman tier (level 3): potion and enchantment cases for 45 emeralds each.
            if (event.getType() == ModVillagers.CASES_PROFESSION.get()) {
                Int2ObjectMap<List<ItemListing>> trades = event.getTrades();
                // Level 3 (Journeyman)
                ItemStack input = new ItemStack(ModItems.POTION_LOOT_CASE.get(), 1);

                trades.get(3).add((trader, rand) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 45),
                        input,
                        10, // Max Uses
                        20, // Villager XP
                        0.02f // Price Multiplier
                ));
                trades.get(3).add((trader, rand) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 45),
                        new ItemStack(ModItems.ENCHANTMENT_LOOT_CASE.get()),
                        10, // Max Uses
                        20, // Villager XP
                        0.02f // Price Multiplier
                ));
            }

            // Expert tier (level 4) sells only the "special" custom case, built from its
            // CaseDataManager entry.
            if (event.getType() == ModVillagers.CASES_PROFESSION.get()) {
                Int2ObjectMap<List<ItemListing>> trades = event.getTrades();
                // Level 4 (Expert)
                LootCaseData specialData = CaseDataManager.getCase("special");
                // Without a "special" entry no level-4 trade is added, and the other levels are
                // unaffected.
                if (specialData != null) {
                    // The stack takes its texture id and display name from the case data as it
                    // stands when the event fires.
                    ItemStack specialCaseStack = CustomLootCaseItem.createCustomCase(
                            ModItems.CUSTOM_LOOT_CASE.get(),
                            "special", // case ID
                            specialData.getTextureId(), // Texture ID
                            Component
                                    .literal(specialData.getDisplayName())
                    );
                    // The emerald cost is read from specialData inside the listing, so each offer
                    // uses the value at the time it is made. At 50 XP, this trade gives the most
                    // XP in the handler.
                    trades.get(4).add((trader, rand) -> new MerchantOffer(
                            new ItemCost(Items.EMERALD, specialData.getEmeraldCost()),
                            specialCaseStack,
                            10, // Max Uses
                            50, // Villager XP
                            0.02f // Price Multiplier
                    ));
                }
            }

            // Master tier (level 5): five potion or five enchantment cases for 120 emeralds,
            // cheaper per case than five level-3 purchases (5 × 45 = 225).
            if (event.getType() == ModVillagers.CASES_PROFESSION.get()) {
                Int2ObjectMap<List<ItemListing>> trades = event.getTrades();
                // Level 5 (Master)
                ItemStack input = new ItemStack(ModItems.POTION_LOOT_CASE.get(), 5);

                trades.get(5).add((trader, rand) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 120),
                        input,
                        10, // Max Uses
                        20, // Villager XP
                        0.02f // Price Multiplier
                ));
                trades.get(5).add((trader, rand) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, 120),
                        new ItemStack(ModItems.ENCHANTMENT_LOOT_CASE.get(), 5),
                        10, // Max Uses
                        20, // Villager XP
                        0.02f // Price Multiplier
                ));
            }
        }

        // Section for Custom Cases (Always Novice level)
        if (event.getType() != ModVillagers.CASES_PROFESSION.get()) {
            // Every other profession stops here, whether or not the default section ran.
            return;
        }

        // ConfigChecker
        if (!ConfigHandler.isSellingCustomCasesAllowed()) {
            // With custom selling off, the handler ends after the default trades, if any were
            // added.
            return;
        }

        // Adds one level-1 trade for each custom case whose villager trade flag is set; cases
        // without the flag are skipped.
        for (Map.Entry<String, LootCaseData> entry : CaseDataManager.getAllCases().entrySet()) {
            LootCaseData data = entry.getValue();
            if (data.isEnableVillagerTrade()) {
                String caseId = entry.getKey();
                // The case id comes from the map key, not from the data's own caseId field.
                ItemStack customCaseStack = CustomLootCaseItem.createCustomCase(
                        ModItems.CUSTOM_LOOT_CASE.get(),
                        caseId,
                        data.getTextureId(),
                        Component.literal(data.getDisplayName())
                );

                Int2ObjectMap<List<ItemListing>> trades = event.getTrades();
                // The cost is copied into a local when the event fires, so the listing keeps that
                // price. A case that never had its cost set sells for 25.
                int cost = data.getEmeraldCost();

                // Every custom case lands at level 1 regardless of price, with 10 uses and 20 XP
                // each.
                trades.get(1).add((trader, rand) -> new MerchantOffer(
                        new ItemCost(Items.EMERALD, cost),
                        customCaseStack,
                        10, // Villager max uses
                        20, // Villager XP for player
                        0.02f // Price Multiplier
                ));
            }
        }
    }
}
