// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a rectangular GUI element; a frame records it as one line, then renderWidget draws its content.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    protected int width, height;
    private int x, y;
    public boolean active = true;
    public boolean visible = true;
    protected boolean isHovered;
    private boolean focused;
    private final Component message;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    @Override
    public final void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            g.describe("widget " + getClass().getSimpleName() + " \"" + message.getString() + "\" hidden");
            return;
        }
        isHovered = isMouseOver(mouseX, mouseY);
        g.describe("widget " + getClass().getSimpleName() + " \"" + message.getString() + "\" at " + x + "," + y + " size "
                + width + "x" + height + (active ? " active" : " inactive") + (isHovered ? " hovered" : "") + (focused ? " focused" : ""));
        renderWidget(g, mouseX, mouseY, partialTick);
    }

    protected abstract void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    public void onClick(double mouseX, double mouseY) { }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!active || button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        // Unlike the real widget, which also checks active here, an inactive widget still counts
        // as under the mouse in this stub.
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public boolean isHovered() { return isHovered; }
    public Component getMessage() { return message; }
    @Override public void setFocused(boolean focused) { this.focused = focused; }
    @Override public boolean isFocused() { return focused; }
}
