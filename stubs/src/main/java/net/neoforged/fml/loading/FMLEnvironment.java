// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the physical side the game runs as.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
