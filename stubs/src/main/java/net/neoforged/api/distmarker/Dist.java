// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the physical side; the stand-in game always runs a client.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT
}
