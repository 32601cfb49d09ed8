package net.fentevan.recased.menu;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Holds only the player's inventory. CaseSelectionScreen draws the case grid above it itself.
 */
public class CaseSelectionMenu extends AbstractContainerMenu {

    public CaseSelectionMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory);
    }

    public CaseSelectionMenu(int containerId, Inventory playerInventory) {
        super(ModMenuTypes.CASE_SELECTION_MENU.get(), containerId);
        // Inventory rows at y 84, the hotbar at y 142, below the screen's 3-row case grid.
        addPlayerInventory(this::addSlot, playerInventory, 84);
    }

    /**
     * Adds the three inventory rows from y, and the hotbar 58 below, as the case menus lay them out.
     */
    static void addPlayerInventory(Consumer<Slot> addSlot, Inventory playerInventory, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot.accept(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot.accept(new Slot(playerInventory, col, 8 + col * 18, y + 58));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
