// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): text colors.
package net.minecraft;

public enum ChatFormatting {
    GRAY, GREEN, DARK_PURPLE, GOLD, DARK_GRAY
}
