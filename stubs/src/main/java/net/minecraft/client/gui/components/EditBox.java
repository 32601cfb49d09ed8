// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a one-line text field: focus on click, typing, backspace.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private boolean editable = true;
    /**
     * Fixed at 32 here; the real EditBox starts at 32 but lets setMaxLength change it.
     */
    private final int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setValue(String value) { this.value = value.length() > maxLength ? value.substring(0, maxLength) : value; }
    public String getValue() { return value; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public boolean canConsumeInput() { return visible && isFocused() && editable; }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only backspace edits the text here, always at the end; the real field also handles
        // cursor keys, delete and copy and paste.
        if (!canConsumeInput() || keyCode != 259) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput() || c < ' ' || c == 127 || c == '\u00a7') return false;
        if (value.length() < maxLength) value += c;
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawString(font, value + (canConsumeInput() ? "_" : ""), getX() + 4, getY() + (height - 8) / 2, editable ? 0xE0E0E0 : 0x707070, true);
    }
}
