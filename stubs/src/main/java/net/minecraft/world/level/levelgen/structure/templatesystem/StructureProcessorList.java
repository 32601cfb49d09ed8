// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a list of structure processors (none are modelled).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureProcessorList {
}
