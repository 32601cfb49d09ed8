// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): an NBT value; toString() gives its SNBT text.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
