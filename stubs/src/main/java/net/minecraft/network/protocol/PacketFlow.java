// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the direction of a packet.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND, CLIENTBOUND;

    public boolean isServerbound() {
        return this == SERVERBOUND;
    }
}
