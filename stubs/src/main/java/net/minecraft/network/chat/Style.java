// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the color and italic/bold flags of a text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null);
    final ChatFormatting color;
    final Boolean bold;
    final Boolean italic;

    Style(ChatFormatting color, Boolean bold, Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    public Style withItalic(Boolean italic) { return new Style(color, bold, italic); }
    public Style applyFormat(ChatFormatting format) { return new Style(format, bold, italic); }
    @Override
    public String toString() { return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + "}"; }
}
