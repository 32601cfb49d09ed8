/*
 * Supplies the loot case menu for one case type. The type string is lowercased, mapped to a fixed
 * slot count, used for the translated title, and written to a buffer so that an equal provider can
 * be rebuilt elsewhere. When a menu opens, createMenu sizes a fresh container from the items
 * DynamicItemRegistry lists for the type, not from the stored slot count.
 */
package net.fentevan.recased.menu;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.fentevan.recased.helper.DynamicItemRegistry;

/**
 * MenuProvider for LootCaseMenu that works based on loot case type.
 */
public class LootCaseMenuProvider implements MenuProvider {
    /**
     * Fixed slot counts per type key. The keys are lowercase because the constructor lowercases
     * the type before the lookup.
     */
    private static final Map<String, Integer> LOOTCASE_SIZES = new HashMap<>();
    static {
        LOOTCASE_SIZES.put("weapon", 36);
        LOOTCASE_SIZES.put("tool", 27);
        LOOTCASE_SIZES.put("armor", 45);
        LOOTCASE_SIZES.put("default", 27);
    }
    
    private final String lootCaseType;
    private final int containerSize;
    
    public LootCaseMenuProvider(String lootCaseType) {
        this.lootCaseType = lootCaseType.toLowerCase();
        // Unknown types fall back to the default entry. For example, "Weapon" becomes "weapon" and
        // gets 36, while "gem" gets 27.
        this.containerSize = LOOTCASE_SIZES.getOrDefault(this.lootCaseType, LOOTCASE_SIZES.get("default"));
    }
    
    @Override
    public Component getDisplayName() {
        // The key is built from the lowercased type, for example menu.recased.loot_case.armor.
        return Component.translatable("menu.recased.loot_case." + lootCaseType);
    }
    
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        // Large enough for all items of this type, but never smaller than the player inventory
        int initialSize = Math.max(DynamicItemRegistry.getItemsByType(lootCaseType).size(), playerInventory.getContainerSize());
        SimpleContainer dynamicContainer = new SimpleContainer(initialSize);
        return new LootCaseMenu(ModMenuTypes.LOOT_CASE_MENU.get(), id, dynamicContainer, lootCaseType, player);
    }
    
    /**
     * Write the loot case type to the buffer.
     */
    public void writeToBuffer(FriendlyByteBuf buf) {
        // Only the type is written, so fromBuffer recomputes the slot count from it.
        buf.writeUtf(this.lootCaseType);
    }
    
    /**
     * Create a LootCaseMenuProvider from a buffer.
     */
    public static LootCaseMenuProvider fromBuffer(FriendlyByteBuf buf) {
        String lootCaseType = buf.readUtf();
        return new LootCaseMenuProvider(lootCaseType);
    }
    
    public String getLootCaseType() {
        return lootCaseType;
    }
    
    public int getContainerSize() {
        return containerSize;
    }
}
