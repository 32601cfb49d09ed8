// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the processor lists the server knows: minecraft:empty.
package net.minecraft.data.worldgen;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

public class ProcessorLists {
    public static final ResourceKey<StructureProcessorList> EMPTY = ResourceKey.create(Registries.PROCESSOR_LIST, ResourceLocation.withDefaultNamespace("empty"));

    /**
     * The game's bootstrap registers many lists, while this registry holds only the empty one.
     */
    public static Registry<StructureProcessorList> createRegistry() {
        MappedRegistry<StructureProcessorList> lists = new MappedRegistry<>(Registries.PROCESSOR_LIST);
        lists.register(EMPTY.location(), new StructureProcessorList());
        return lists;
    }
}
