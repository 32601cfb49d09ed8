// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the logical side a packet is received on.
package net.neoforged.fml;

public enum LogicalSide {
    CLIENT, SERVER;

    public boolean isServer() {
        return this == SERVER;
    }
}
