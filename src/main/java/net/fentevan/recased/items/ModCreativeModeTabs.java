/*
 * Registers one creative tab in the "recased" namespace whose icon is the custom case item. Its
 * contents are built by the displayItems callback: the seven standard case items unless config
 * disables them, then one custom-case stack per qualifying entry from CaseDataManager, then the
 * casing station's block item. Config and case data are read when that callback runs, not when the
 * tab is registered. register must be called with the event bus so the deferred entry is actually
 * created.
 */
package net.fentevan.recased.items;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.fentevan.recased.block.ModBlocks;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.LootCaseData;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeModeTabs {
        /**
         * Entries added here are held until register attaches this DeferredRegister to the bus.
         */
        public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
                        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "recased");

        /**
         * The builder runs only when the registry fills this holder, and the icon is itself a
         * supplier, so ModItems.CUSTOM_LOOT_CASE.get() is not called at class load.
         */
        public static final DeferredHolder<CreativeModeTab, CreativeModeTab> RECASED_TAB =
                        CREATIVE_MODE_TABS.register("recased_tab",
                                        () -> CreativeModeTab.builder()
                                                        .icon(() -> new ItemStack(ModItems.CUSTOM_LOOT_CASE.get()))
                                                        .title(Component.translatable("creativetab.recased_tab"))

                                                        .displayItems((parameters, output) -> {

                                                                // --- 1. Standard Cases (if enabled) ---
                                                                if (!ConfigHandler.isStandardCratesDisabled()) {
                                                                        // These DeferredItem fields are assigned in
                                                                        // ModItems.registerStandardCases, which
                                                                        // ModItems.register calls, so this block relies on
                                                                        // that having run first; the order of the accept
                                                                        // calls here is the order shown in the tab.
                                                                        output.accept(new ItemStack(
                                                                                        ModItems.TOOL_LOOT_CASE.get()));
                                                                        output.accept(new ItemStack(
                                                                                        ModItems.ARROW_LOOT_CASE
                                                                                                        .get()));
                                                                        output.accept(new ItemStack(
                                                                                        ModItems.POTION_LOOT_CASE
                                                                                                        .get()));
                                                                        output.accept(new ItemStack(
                                                                                        ModItems.ENCHANTMENT_LOOT_CASE
                                                                                                        .get()));
                                                                        output.accept(new ItemStack(
                                                                                        ModItems.FOOD_LOOT_CASE.get()));
                                                                        output.accept(new ItemStack(
                                                                                        ModItems.ARMOR_LOOT_CASE
                                                                                                        .get()));
                                                                        output.accept(new ItemStack(
                                                                                        ModItems.WEAPON_LOOT_CASE
                                                                                                        .get()));
                                                                }

                                                                // --- 2. Data-Driven/Custom Cases ---
                                                                for (Map.Entry<String, LootCaseData> entry : CaseDataManager
                                                                                .getAllCases().entrySet()) {
                                                                        String caseId = entry.getKey();
                                                                        LootCaseData data = entry.getValue();

                                                                        // Skip standard cases that have built-in items
                                                                        if (!data.isCustom()
                                                                                        && !caseId.equals("special")) {
                                                                                continue;
                                                                        }

                                                                        // Every data case shares the single CUSTOM_LOOT_CASE
                                                                        // item; the case id and texture id go into custom
                                                                        // data and the display name becomes a non-italic
                                                                        // custom name, so that item's getType later returns
                                                                        // this caseId.
                                                                        ItemStack customCaseStack = CustomLootCaseItem
                                                                                        .createCustomCase(
                                                                                                        ModItems.CUSTOM_LOOT_CASE
                                                                                                                        .get(),
                                                                                                        caseId,
                                                                                                        data.getTextureId(),
                                                                                                        Component.literal(
                                                                                                                        data.getDisplayName()));

                                                                        output.accept(customCaseStack);
                                                                }

                                                                // --- 3. Casing Station Block ---
                                                                output.accept(ModBlocks.CASING_STATION.get().asItem()
                                                                                .getDefaultInstance());

                                                        })
                                                        .build());

        /**
         * Must be called with the event bus so the tab holder is filled.
         */
        public static void register(IEventBus eventBus) {
                CREATIVE_MODE_TABS.register(eventBus);
        }
}
