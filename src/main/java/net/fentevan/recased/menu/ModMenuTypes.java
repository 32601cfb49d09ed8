package net.fentevan.recased.menu;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "recased");

    // Loot Case Menu
    public static final DeferredHolder<MenuType<?>, MenuType<LootCaseMenu>> LOOT_CASE_MENU = MENUS.register("loot_case_menu",
            () -> IMenuTypeExtension.create(ModMenuTypes::createLootCaseMenu));

    // Casing Station Menu
    public static final DeferredHolder<MenuType<?>, MenuType<CasingStationMenu>> CASING_STATION_MENU = MENUS.register("casing_station_menu",
            () -> IMenuTypeExtension.create(CasingStationMenu::new));

    // Case Selection Menu
    public static final DeferredHolder<MenuType<?>, MenuType<CaseSelectionMenu>> CASE_SELECTION_MENU = MENUS.register("case_selection_menu",
            () -> IMenuTypeExtension.create(CaseSelectionMenu::new));

    /**
     * Factory method for creating LootCaseMenu from a buffer.
     * Reads the loot case type from the buffer and creates a container sized for its items.
     */
    private static LootCaseMenu createLootCaseMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        String lootCaseType = buffer.readUtf();
        
        // Large enough for all items of this type, but never smaller than the player inventory
        int initialSize = Math.max(DynamicItemRegistry.getItemsByType(lootCaseType).size(), inventory.getContainerSize());
        SimpleContainer dynamicContainer = new SimpleContainer(initialSize);
        
        return new LootCaseMenu(LOOT_CASE_MENU.get(), id, dynamicContainer, lootCaseType, inventory.player);
    }
}
