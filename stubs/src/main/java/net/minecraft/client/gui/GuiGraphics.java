// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): records each draw call as one line of text (no renderer).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public class GuiGraphics {
    private static final Map<ResourceLocation, Boolean> TEXTURES = new HashMap<>();
    private final List<String> lines = new ArrayList<>();
    private int dx, dy;

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int w, int h) {
        // Nothing is drawn: the texture is looked up once per location under assets/namespace/ on
        // the class path, with textures/ added unless the path starts with it. A miss is only
        // marked in the line, where the real game would draw its missing-texture pattern.
        boolean found = TEXTURES.computeIfAbsent(texture, t -> GuiGraphics.class.getClassLoader().getResource(
                "assets/" + t.getNamespace() + "/" + (t.getPath().startsWith("textures/") ? "" : "textures/") + t.getPath()) != null);
        describe("blit " + texture + " at " + at(x, y) + " size " + w + "x" + h + " from " + u + "," + v + (found ? "" : " MISSING TEXTURE"));
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        describe("fill " + at(x1, y1) + " to " + at(x2, y2) + " #" + String.format("%08X", argb));
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        describe("text \"" + text + "\" at " + at(x, y) + " #" + String.format("%06X", color & 0xFFFFFF));
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) describe("item " + item(stack) + " at " + at(x, y));
    }

    public void renderItem(ItemStack stack, int x, int y, int seed) { renderItem(stack, x, y); }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        String s = (stack.getCount() > 1 ? " count " + stack.getCount() : "")
                + (stack.isDamaged() ? " durability " + (stack.getMaxDamage() - stack.getDamageValue()) + "/" + stack.getMaxDamage() : "");
        if (!stack.isEmpty() && !s.isEmpty()) describe("decorations at " + at(x, y) + ":" + s);
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        Minecraft mc = Minecraft.getInstance();
        List<Component> tip = new ArrayList<>(List.of(stack.getHoverName()));
        TooltipFlag flag = TooltipFlag.NORMAL;
        // The tooltip is only the hover name, the item's own lines and those from ItemTooltipEvent
        // listeners, always with the empty context and the normal flag, unlike the real game's
        // full item tooltip.
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, tip, flag);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, mc.player, tip, Item.TooltipContext.EMPTY, flag));
        StringBuilder sb = new StringBuilder("tooltip at " + at(x, y) + ":");
        for (Component c : tip) sb.append(" \"").append(c.getString()).append('"');
        describe(sb.toString());
    }

    // stand-in hooks: the screens translate to the panel for labels and slots; lines are what renderFrame returns
    public void translate(int x, int y) { dx += x; dy += y; }

    public void describe(String line) { lines.add(line); }

    public List<String> lines() { return lines; }

    public static String item(ItemStack stack) {
        StringBuilder sb = new StringBuilder(stack.toString()).append(" \"").append(stack.getHoverName().getString()).append('"');
        Minecraft mc = Minecraft.getInstance();
        ItemProperties.getProperties(stack.getItem()).forEach((id, f) ->
                sb.append(' ').append(id).append('=').append(f.unclampedCall(stack, mc.level, mc.player, 0)));
        return sb.toString();
    }

    private String at(int x, int y) { return (x + dx) + "," + (y + dy); }
}
