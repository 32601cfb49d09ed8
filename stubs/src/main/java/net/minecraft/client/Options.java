// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the client's options; only the inventory key.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69);
}
