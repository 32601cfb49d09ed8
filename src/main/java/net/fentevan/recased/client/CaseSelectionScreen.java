/*
 * Shows every loot case the player can pick in a scrollable 3x9 grid and asks the server to open
 * the casing station for the clicked case. `init` rebuilds the case list from `CaseDataManager`
 * and the standard case items, then adds a "+" button that takes the grid cell after the last
 * case. `updateScrollPos` turns the fractional scroll position into a first visible row and moves
 * or hides that button. The mouse handlers, drawing and tooltips all use the same cell formula, so
 * the grid layout has to change in all of them together.
 */
package net.fentevan.recased.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.LootCaseData;
import net.fentevan.recased.items.CustomLootCaseItem;
import net.fentevan.recased.items.ModItems;
import net.fentevan.recased.menu.CaseSelectionMenu;
import net.fentevan.recased.network.OpenCasingStationPacket;
import net.neoforged.neoforge.network.PacketDistributor;

public class CaseSelectionScreen extends AbstractContainerScreen<CaseSelectionMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("recased", "textures/gui/case_selection.png");

    /**
     * Scroll position as a fraction from 0 (top) to 1 (bottom); it is the value the thumb and the
     * mouse handlers update.
     */
    private float scrollOffs = 0.0f;
    private boolean scrolling = false;
    /**
     * Case stacks in display order; a stack's position in this list is its grid index.
     */
    private final List<ItemStack> caseItems = new ArrayList<>();
    private Button plusButton;
    
    /**
     * True only when the cases plus the "+" cell need more than 27 cells.
     */
    private boolean canScroll;
    /**
     * Index of the first visible grid row, derived from scrollOffs in updateScrollPos.
     */
    private int scrollOffset;

    public CaseSelectionScreen(CaseSelectionMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, Component.translatable("gui.recased.case_selection.title"));
        // super.init centres the panel from these sizes, so they must match the 193x165 background
        // area that renderBg draws from the texture.
        this.imageHeight = 165;
        this.imageWidth = 193;
    }

    @Override
    protected void init() {
        super.init();
        // Screens run init again on resize, so clearing the list keeps cases from appearing twice.
        caseItems.clear();
        
        for (Map.Entry<String, LootCaseData> entry : CaseDataManager.getAllCases().entrySet()) {
            String caseId = entry.getKey();
            LootCaseData data = entry.getValue();
            // Only custom cases and the "special" entry get an item here; any other entry is left
            // out of the grid.
            if (data.isCustom() || caseId.equals("special")) {
                ItemStack item = CustomLootCaseItem.createCustomCase(
                    ModItems.CUSTOM_LOOT_CASE.get(), 
                    caseId, 
                    data.getTextureId(), 
                    Component.literal(data.getDisplayName())
                );
                caseItems.add(item);
            }
        }
        
        if (!ConfigHandler.isStandardCratesDisabled()) {
            if (ModItems.WEAPON_LOOT_CASE != null) 
                caseItems.add(new ItemStack(ModItems.WEAPON_LOOT_CASE.get()));
            if (ModItems.TOOL_LOOT_CASE != null) 
                caseItems.add(new ItemStack(ModItems.TOOL_LOOT_CASE.get()));
            if (ModItems.ARROW_LOOT_CASE != null) 
                caseItems.add(new ItemStack(ModItems.ARROW_LOOT_CASE.get()));
            if (ModItems.POTION_LOOT_CASE != null) 
                caseItems.add(new ItemStack(ModItems.POTION_LOOT_CASE.get()));
            if (ModItems.ENCHANTMENT_LOOT_CASE != null) 
                caseItems.add(new ItemStack(ModItems.ENCHANTMENT_LOOT_CASE.get()));
            if (ModItems.FOOD_LOOT_CASE != null) 
                caseItems.add(new ItemStack(ModItems.FOOD_LOOT_CASE.get()));
            if (ModItems.ARMOR_LOOT_CASE != null) 
                caseItems.add(new ItemStack(ModItems.ARMOR_LOOT_CASE.get()));
        }
        
        // Its position is set by updateScrollPos; the bounds given here are replaced there.
        this.plusButton = new Button.Builder(
            Component.literal("+"),
            btn -> PacketDistributor.sendToServer(new OpenCasingStationPacket("recased:new_case"))
        ).bounds(0, 0, 16, 16).build();
        this.addRenderableWidget(this.plusButton);
        
        // Must run after plusButton is created, because it sets that button's position and
        // visibility.
        updateScrollPos();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Scrollbar click
            if (canScroll && isHovering(175, 11, 12, 63, mouseX, mouseY)) {
                scrolling = true;
                return true;
            }

            // Slot click
            double relX = mouseX - this.leftPos;
            double relY = mouseY - this.topPos;

            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 9; ++col) {
                    // Adding scrollOffset to the row maps a visible cell to a list index; with
                    // scrollOffset 1, the cell at row 0, column 2 is index 2 + 9 = 11.
                    int index = col + (row + scrollOffset) * 9;
                    if (index >= 0 && index < caseItems.size()) {
                        int x = 8 + col * 18;
                        int y = 18 + row * 18;

                        if (relX >= x && relX < x + 16 && relY >= y && relY < y + 16) {
                            var item = caseItems.get(index).getItem();
                            String type;
                            // A custom case sends the type stored on its stack, and a standard
                            // case sends its registry id; requireNonNull throws if the item has no
                            // registry key.
                            if (item instanceof CustomLootCaseItem customItem) {
                                type = customItem.getType(caseItems.get(index));
                            } else {
                                type = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(item)).toString();
                            }
                            PacketDistributor.sendToServer(new OpenCasingStationPacket(type));
                            
                            this.minecraft.getSoundManager().play(
                                SimpleSoundInstance.forUI(
                                    SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
                            return true;
                        }
                    }
                }
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderTooltip(guiGraphics, mouseX, mouseY);
        // Drawn after the container tooltip; renderCustomTooltip returns early when a real menu
        // slot with an item is hovered.
        renderCustomTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderTexture(0, TEXTURE);
        int x = this.leftPos;
        int y = this.topPos;
        guiGraphics.blit(TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight);
        guiGraphics.blit(TEXTURE, x + 175, y + 11, 206, 0, 12, 63);
        if (canScroll) {
            int scrollHeight = 48;
            // The thumb is 15 pixels tall in a 63-pixel track, so it can move 48 pixels;
            // scrollOffs 0.5 puts its top 24 pixels below the track top.
            int sliderY = y + 11 + (int)(scrollOffs * scrollHeight);
            guiGraphics.blit(TEXTURE, x + 175, sliderY, 194, 0, 12, 15);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The container screen translates the pose to leftPos/topPos before this call, so the
        // coordinates here are relative to the panel, like relX and relY.
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0x404040, false);
        
        // Render the case items in a 3x9 grid with scrolling
        double relX = mouseX - this.leftPos;
        double relY = mouseY - this.topPos;
        
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                int index = col + (row + scrollOffset) * 9;
                if (index >= 0 && index < caseItems.size()) {
                    int offsetX = 8 + col * 18;
                    int offsetY = 18 + row * 18;
                    ItemStack stack = caseItems.get(index);
                    
                    // The list index is passed as the seed argument.
                    guiGraphics.renderItem(stack, offsetX, offsetY, index);
                    guiGraphics.renderItemDecorations(this.font, stack, offsetX, offsetY);
                    
                    if (relX >= offsetX && relX < offsetX + 16 && relY >= offsetY && relY < offsetY + 16) {
                        // Highlight hovered slot
                        guiGraphics.fill(offsetX, offsetY, offsetX + 16, offsetY + 16, 0x80FFFFFF);
                    }
                }
            }
        }
    }

    private void renderCustomTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (this.hoveredSlot != null && !this.hoveredSlot.getItem().isEmpty()) {
            return;
        }
        double relX = mouseX - this.leftPos;
        double relY = mouseY - this.topPos;
        
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                int index = col + (row + scrollOffset) * 9;
                if (index >= 0 && index < caseItems.size()) {
                    int offsetX = 8 + col * 18;
                    int offsetY = 18 + row * 18;
                    if (relX >= offsetX && relX < offsetX + 16 && relY >= offsetY && relY < offsetY + 16) {
                        guiGraphics.renderTooltip(this.font, caseItems.get(index), mouseX, mouseY);
                    }
                }
            }
        }
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            scrolling = false;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (scrolling && canScroll) {
            int trackTop = this.topPos + 11;
            int trackBottom = trackTop + 63;
            // Subtracting 7.5 (half the thumb) centres the thumb on the cursor, and dividing by 48
            // maps the thumb's travel to 0..1; a cursor 31.5 pixels below the track top gives
            // (31.5 - 7.5) / 48 = 0.5.
            this.scrollOffs = ((float)mouseY - trackTop - 7.5F) / (trackBottom - trackTop - 15.0F);
            this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0F, 1.0F);
            this.updateScrollPos();
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (canScroll) {
            // This is the same hidden-row count as in updateScrollPos, with a floor of 1 to avoid
            // dividing by zero. One wheel notch moves about one row: with 2 hidden rows, scrollY 1
            // lowers scrollOffs by 0.5.
            int rows = Math.max(1, (caseItems.size() + 1 + 9 - 1) / 9 - 3);
            float step = (float)(scrollY / rows);
            // Subtracted because scrolling up gives a positive scrollY and should move toward the
            // top.
            this.scrollOffs = Mth.clamp(this.scrollOffs - step, 0.0F, 1.0F);
            this.updateScrollPos();
            return true;
        }
        return false;
    }

    private void updateScrollPos() {
        // The +1 counts the "+" cell, which takes up a grid slot like a case.
        int totalItems = caseItems.size() + 1;
        this.canScroll = totalItems > 27;
        if (!this.canScroll) this.scrollOffs = 0.0f;
        
        // Hidden rows equal the total rows minus the three shown; 30 cases give 31 cells, (31 + 8)
        // / 9 = 4 rows, and so 1 hidden row.
        int rows = Math.max(0, (totalItems + 8) / 9 - 3);
        // Adding 0.5 rounds to the nearest row; with 1 hidden row, scrollOffs 0.6 gives
        // scrollOffset 1.
        this.scrollOffset = (int)(this.scrollOffs * rows + 0.5D);
        
        // Update plus button position
        int plusIndex = caseItems.size();
        int col = plusIndex % 9;
        int rowAbs = plusIndex / 9;
        int rowVisible = rowAbs - this.scrollOffset;
        
        // The button is shown only when its row is on screen. For 30 cases its index is 30, so it
        // sits at row 3, column 3, and at scrollOffset 1 it appears in visible row 2.
        if (rowVisible >= 0 && rowVisible < 3) {
            this.plusButton.setX(this.leftPos + 8 + col * 18);
            this.plusButton.setY(this.topPos + 18 + rowVisible * 18);
            this.plusButton.visible = true;
        } else {
            this.plusButton.visible = false;
        }
    }
}
