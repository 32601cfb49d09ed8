// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the client's world, seeing the server's registries.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(RegistryAccess registryAccess) { super(true, registryAccess); }
}
