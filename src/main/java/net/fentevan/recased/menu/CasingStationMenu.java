package net.fentevan.recased.menu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * The case editor's menu. Slot 0 is the case preview, 1 the entry being edited, 2 to 37 the 4 x 9
 * grid that CasingStationScreen fills (none of them takes or gives anything), and 38 up the player's
 * inventory.
 */
public class CasingStationMenu extends AbstractContainerMenu {
    public final String caseId;
    private final Container displayContainer = new SimpleContainer(38);

    /**
     * Client side: the server wrote the case id into the buffer when it opened the menu.
     */
    public CasingStationMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, buf.readUtf());
    }

    public CasingStationMenu(int containerId, Inventory playerInventory, String caseId) {
        super(ModMenuTypes.CASING_STATION_MENU.get(), containerId);
        this.caseId = caseId;

        addSlot(new LootCaseMenu.NonRemovableSlot(displayContainer, 0, 34, 17));
        addSlot(new LootCaseMenu.NonRemovableSlot(displayContainer, 1, 82, 116));
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new LootCaseMenu.NonRemovableSlot(displayContainer, 2 + col + row * 9, 8 + col * 18, 43 + row * 18));
            }
        }

        CaseSelectionMenu.addPlayerInventory(this::addSlot, playerInventory, 136);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click never moves anything.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
