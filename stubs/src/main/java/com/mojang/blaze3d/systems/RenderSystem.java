// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): nothing is drawn on a GPU (GuiGraphics records draws), so binding a texture does nothing.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    public static void setShaderTexture(int unit, ResourceLocation texture) { }
}
