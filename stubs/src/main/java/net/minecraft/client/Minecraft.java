// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the client: its player, level, options, sounds and the open screen in a 480 x 270 window.
package net.minecraft.client;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final SoundManager soundManager = new SoundManager();
    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    public final Options options = new Options();
    @Nullable public Screen screen;

    public static Minecraft getInstance() { return INSTANCE; }

    public SoundManager getSoundManager() { return soundManager; }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 480, 270);
    }

    // stand-in hook: draws one frame of the open screen and returns what was drawn, one line a draw
    public List<String> renderFrame(int mouseX, int mouseY) {
        if (screen == null) return List.of("no screen open");
        GuiGraphics g = new GuiGraphics();
        g.describe("screen " + screen.getClass().getSimpleName() + " " + screen.width + "x" + screen.height + ", mouse at " + mouseX + "," + mouseY);
        screen.render(g, mouseX, mouseY, 0.0F);
        return g.lines();
    }
}
