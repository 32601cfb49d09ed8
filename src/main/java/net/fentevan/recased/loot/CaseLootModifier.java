/*
 * Appends case items to loot generated for configured loot tables when chest loot is enabled in
 * config. Each config entry of the form "caseId|tableId|chance" gets its own roll against chance
 * times the global multiplier. A case id resolves either to a registered standard item or to a
 * custom-case stack built from CaseDataManager data. The codec reads only the shared loot
 * conditions.
 */
package net.fentevan.recased.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.LootCaseData;
import net.fentevan.recased.items.CustomLootCaseItem;
import net.fentevan.recased.items.ModItems;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class CaseLootModifier extends LootModifier {

    /**
     * codecStart decodes the conditions common to all loot modifiers; this modifier has no extra
     * fields.
     */
    public static final MapCodec<CaseLootModifier> CODEC = RecordCodecBuilder
            .mapCodec(
                    inst -> codecStart(inst).apply(inst, CaseLootModifier::new));

    public CaseLootModifier(LootItemCondition[] conditionsIn) {
        super(conditionsIn);
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(
            ObjectArrayList<ItemStack> generatedLoot,
            LootContext context) {

        if (!ConfigHandler.isChestLootEnabled()) {
            return generatedLoot;
        }

        // A query with no table id leaves the loot unchanged.
        var queriedLootTableId = context.getQueriedLootTableId();

        // reject when there is no table id
        if (queriedLootTableId == null) {
            return generatedLoot;
        }

        String currentLootTable = queriedLootTableId.toString();
        double multiplier = ConfigHandler.getGlobalSpawnMultiplier();

        // inject configured cases ("caseId|tableId|chance") into matching loot tables
        for (String entry : ConfigHandler.getCaseSpawnInjections()) {
            // The pipe is escaped because split takes a regex, in which | means alternation;
            // "tool|minecraft:chests/simple_dungeon|0.1" yields three parts.
            String[] parts = entry.split("\\|");

            // Entries with fewer than three parts are skipped, and any parts after the third are
            // ignored.
            if (parts.length >= 3) {
                String caseId = parts[0].trim();
                String tableId = parts[1].trim();
                float chance = 0.0f;

                // An unparsable chance stays 0, and since nextFloat is in [0, 1), that entry never
                // spawns.
                try {
                    chance = Float.parseFloat(parts[2].trim());
                } catch (Exception ignored) {
                }

                // With chance 0.1 and multiplier 2 the threshold is 0.2, a 20% roll; a product of
                // 1 or more always passes. Several entries for the same table roll separately, so
                // one chest can gain several cases.
                if (currentLootTable.equals(tableId)
                        && context.getRandom().nextFloat() < (chance * multiplier)) {
                    ItemStack caseStack = getCaseItemStack(caseId);

                    if (!caseStack.isEmpty()) {
                        generatedLoot.add(caseStack);
                    }
                }
            }
        }

        return generatedLoot;
    }

    private ItemStack getCaseItemStack(String caseId) {
        // --- Check for a Registered DeferredItem by Standard ID (if not excluded) ---
        // Standard items are registered with the pattern: "recased:<caseId>_loot_case"
        ResourceLocation standardRes = ResourceLocation.fromNamespaceAndPath("recased", caseId + "_loot_case");

        // Checking containsKey first matters because the item registry's get falls back to a
        // default entry for unknown keys. "tool" maps to recased:tool_loot_case, while "special"
        // always takes the data-driven path below.
        if (BuiltInRegistries.ITEM.containsKey(standardRes) && !caseId.equals("special")) { // Exclude "special"
            Item item = BuiltInRegistries.ITEM.get(standardRes);
            if (item != null) {
                return new ItemStack(item);
            }
        }

        // --- Check for a Custom/Data-Defined Case (Uses CustomLootCaseItem) ---
        LootCaseData data = CaseDataManager.getCase(caseId);

        // A case id with no data returns EMPTY, which doApply drops.
        if (data != null) {
            // Use the universal CUSTOM_LOOT_CASE item to spawn the specific data case
            return CustomLootCaseItem.createCustomCase(
                    ModItems.CUSTOM_LOOT_CASE.get(),
                    caseId,
                    data.getTextureId(),
                    Component.literal(data.getDisplayName()));
        }

        // No matching case
        return ItemStack.EMPTY;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
