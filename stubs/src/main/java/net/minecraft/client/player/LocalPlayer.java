// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the client's player; it shares the server player's inventory contents in place of the game's inventory sync.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getName().getString(), serverPlayer.getInventory());
        this.serverPlayer = serverPlayer;
    }

    @Override
    public void playSound(SoundEvent sound, float volume, float pitch) { System.out.println("sound: " + sound.getLocation()); }

    // closes the client's menu and tells the server to close its own
    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
        serverPlayer.closeContainer();
    }
}
