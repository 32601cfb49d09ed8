package net.fentevan.recased.events;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpectralArrowItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TippedArrowItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Adds rarity and type lines to item tooltips and holds the rarity rules for arrows, enchanted
 * books, food, swords and tools.
 */
public class ItemTooltipHandler {

    @SubscribeEvent
    public void onItemTooltip(ItemTooltipEvent event) {
        if (!ConfigHandler.isShowRarityInTooltipEnabled()) {
            return;
        }

        ItemStack stack = event.getItemStack();
        // Empty stacks and items in the configured exclusion list get no extra lines.
        if (stack.isEmpty() || isExcluded(stack)) {
            return;
        }

        String itemRarity = DynamicItemRegistry.determineRarity(stack);
        String itemType = DynamicItemRegistry.determineItemType(stack);

        // Make sure we have actual data before trying to use it
        if (itemRarity == null || itemRarity.isEmpty()) {
            // Doing nothing and allow standard minecraft tooltips
        }else {
            displayTooltipRarity(event, itemRarity);
        }

        if (itemType == null || itemType.isEmpty()) {
            // If type is missing, just do nothing and let standard minecraft tooltips handle it
            // We do not want to clutter the tooltip with "Type: null"
        }else {

            displayTooltipType(event, itemType);
        }
    }

    private void displayTooltipRarity(ItemTooltipEvent event, String itemRarity) {
        // SAFETY: Don't add if already exists

        boolean alreadyHasRarity = event.getToolTip().stream()
                .anyMatch(line -> line.getString().contains("Rarity:"));

        // Matches any existing line containing "Rarity:", including lines added elsewhere, so such
        // items never get this line.
        if (!alreadyHasRarity) {
            // Needs a non-empty string; onItemTooltip only calls this after ruling out null and
            // empty.
            String formattedRarity = itemRarity.substring(0, 1).toUpperCase() + itemRarity.substring(1);
            event.getToolTip().add(
                    Component.literal("Rarity: ")
                            .append(Component.literal(formattedRarity))
                            .withStyle(getColorForRarity(itemRarity))
            );
        }
    }

    private void displayTooltipType(ItemTooltipEvent event, String itemType) {
        // SAFETY: Don't add if already exists

        boolean alreadyHasType = event.getToolTip().stream()
                .anyMatch(line -> line.getString().contains("Type:"));

        // Same check for "Type:". Any tooltip line already containing that text suppresses this
        // one.
        if (!alreadyHasType) {
            // Capitalize first letter :)
            String formattedType = itemType.substring(0, 1).toUpperCase() + itemType.substring(1);

            event.getToolTip().add(
                    Component.literal("Type: ")
                            .append(Component.literal(formattedType))
                            .withStyle(ChatFormatting.GRAY)
            );
        }
    }

    private boolean isExcluded(ItemStack stack) {
        ResourceLocation itemKey = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (itemKey == null) {
            return false;
        }

        return ConfigHandler.getExcludedItems().contains(itemKey.toString());
    }

    /**
     * Matching ignores case. Unknown rarities fall back to gray, like common.
     */
    private static ChatFormatting getColorForRarity(String rarity) {
        // Tooltip color for each rarity
        return switch (rarity.toLowerCase()) {
            case "common" -> ChatFormatting.GRAY;
            case "rare" -> ChatFormatting.GREEN;
            case "epic" -> ChatFormatting.DARK_PURPLE;
            case "legendary" -> ChatFormatting.GOLD;
            default -> ChatFormatting.GRAY;
        };
    }

    /**
     * Tipped and spectral arrows extend ArrowItem, so they must be checked before the general
     * ArrowItem branch. Tipped arrows rank by their longest effect in ticks, 20 per second: 1800
     * (90 s) or more is epic, 600 (30 s) or more is rare.
     */
    public static String calculateArrowRarity(ItemStack stack) {
        Item item = stack.getItem();

        // 1. Determine the Effect, this is the real Rarity driver
        // TIPPED ARROWS: Determine by duration
        if (item instanceof TippedArrowItem) {
            PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
            List<MobEffectInstance> effects = new ArrayList<>();
            if (contents != null) {
                contents.getAllEffects().forEach(effects::add);
            }

            if (!effects.isEmpty()) {
                // Uses the longest effect duration (in ticks)
                int maxDuration = effects.stream()
                        .mapToInt(MobEffectInstance::getDuration)
                        .max().orElse(0);

                if (maxDuration >= 1800) return "epic";
                if (maxDuration >= 600) return "rare";
                // Otherwise, we are calling it common
                return "common";
            }
            return "common";
        }

        // SPECTRAL ARROWS: Automatic Epic
        if (item instanceof SpectralArrowItem) {
            return "epic";
        }

        // 2. Now the stack size modifier
        if (item instanceof ArrowItem) {
            // Plain arrows rank by max stack size: 16 or less is legendary, 17 to 32 epic,
            // anything larger common. Vanilla arrows stack to 64 and so end up common.
            int maxStackSize = stack.getMaxStackSize();

            if (maxStackSize <= 16) return "legendary";
            if (maxStackSize <= 32) return "epic";

            return "common";
        }

        // 3. Final Default
        return "common";
    }

    /**
     * Reads only the stored enchantments that books carry, so a stack without them returns common.
     */
    public static String calculateEnchantmentRarity(ItemStack stack) {
        // Stored enchantments (books)
        ItemEnchantments enchantments =
                stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS,
                        ItemEnchantments.EMPTY);

        if (enchantments.isEmpty()) return "common";

        int size = enchantments.size();
        int maxTier = 1;

        // Find the highest enchantment level
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            // maxTier starts at 1, so levels below 1 never lower it.
            maxTier = Math.max(maxTier, entry.getIntValue());
        }

        // A single level-I enchantment counts as legendary
        if (maxTier == 1 && size == 1) return "legendary";

        // Standard scaling by highest level
        if (maxTier == 1) return "common";
        if (maxTier == 2) return "rare";
        if (maxTier == 3) return "epic";

        return "legendary";
    }

    /**
     * Each tier needs both a nutrition floor and a stack cap, checked from highest down. Example:
     * nutrition 8 at stack size 64 fails epic's cap of 32 and ends up rare. Stacks without a food
     * component are common.
     */
    public static String calculateFoodRarity(ItemStack stack) {
        FoodProperties foodProps = stack.get(DataComponents.FOOD);
        if (foodProps != null) {
            int nutrition = foodProps.nutrition();
            int maxStackSize = stack.getMaxStackSize();

            // Nutrition is the primary Rarity driver,
            // Stack size acts as a secondary verifier.
            if (nutrition >= 10 && maxStackSize <= 16) return "legendary";

            if (nutrition >= 7 && maxStackSize <= 32) return "epic";

            if (nutrition >= 4 && maxStackSize <= 64) return "rare";
        }

        // Standard foods
        return "common";
    }

    /**
     * Casts without checking, so callers must pass a SwordItem stack. The damage bonus is
     * truncated to int. Staying in a lower tier needs both values under its bounds: durability 250
     * with damage 3 is common, but with damage 6 it is rare.
     */
    public static String calculateSwordRarity(ItemStack stack) {
        SwordItem sword = (SwordItem) stack.getItem();

        int attackDamage = (int)sword.getTier().getAttackDamageBonus();

        int durability = stack.getMaxDamage();
        // Will tell us if the durability of that tier was changed

        if (durability < 2000 && attackDamage < 12) {
            if (durability < 1500 && attackDamage < 8) {
                if (durability < 300 && attackDamage < 5) {

                    return "common";
                }else{
                    return "rare";
                }
            }else{
                return "epic";
            }
        }else{
            return "legendary";
        }
    }

    public static String calculateToolRarity(ItemStack stack) {
        // Casts without checking, so callers must pass a DiggerItem stack. Durability alone
        // decides rare and above. Below 300 durability, a tier speed of 6.0 or more still gives
        // rare.
        DiggerItem tool = (DiggerItem) stack.getItem();

        int durability = stack.getMaxDamage();
        // Will tell us if the durability of that tier was changed

        if (durability >= 2000) return "legendary";
        if (durability >= 1500) return "epic";
        if (durability >= 300) return "rare";
        if (tool.getTier().getSpeed() >= 6.0F) return "rare";
        return "common";
    }
}
