// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a screen over a container menu: a centred panel, its slots, labels and the hovered slot.
package net.minecraft.client.gui.screens.inventory;

import org.jetbrains.annotations.Nullable;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int imageWidth = 176, imageHeight = 166;
    protected int leftPos, topPos;
    protected int titleLabelX = 8, titleLabelY = 6;
    protected final T menu;
    @Nullable protected Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public T getMenu() { return menu; }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        mouseMoved(mouseX, mouseY);
        renderBg(g, partialTick, mouseX, mouseY);
        super.render(g, mouseX, mouseY, partialTick);
        for (Slot slot : menu.slots) {
            if (slot.isActive() && (slot.hasItem() || slot == hoveredSlot))
                g.describe("slot " + slot.index + " at " + (leftPos + slot.x) + "," + (topPos + slot.y) + (slot == hoveredSlot ? " hovered" : "")
                        + ": " + (slot.hasItem() ? GuiGraphics.item(slot.getItem()) : "empty"));
        }
        g.translate(leftPos, topPos);
        renderLabels(g, mouseX, mouseY);
        g.translate(-leftPos, -topPos);
    }

    protected abstract void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Only the title is drawn here, while the game also draws the player inventory title at
        // its own label position.
        g.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
    }

    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        // The carried stack is not checked here, while the game shows this tooltip only when the
        // cursor carries nothing.
        if (hoveredSlot != null && hoveredSlot.hasItem()) g.renderTooltip(font, hoveredSlot.getItem(), mouseX, mouseY);
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        hoveredSlot = null;
        for (Slot slot : menu.slots) if (slot.isActive() && isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) hoveredSlot = slot;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) return true;
        // This stub does not handle hotbar-number, pick or drop keys on the hovered slot, unlike
        // the game.
        if (!minecraft.options.keyInventory.matches(keyCode, scanCode)) return false;
        onClose();
        return true;
    }

    @Override
    public void onClose() {
        if (minecraft.player != null) minecraft.player.closeContainer();
        super.onClose();
    }

    protected boolean isHovering(int x, int y, int w, int h, double mouseX, double mouseY) {
        double mx = mouseX - leftPos, my = mouseY - topPos;
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Nullable
    public Slot getSlotUnderMouse() { return hoveredSlot; }
}
