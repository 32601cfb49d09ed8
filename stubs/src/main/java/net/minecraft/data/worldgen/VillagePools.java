// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the five village house pools, a few plain pieces each.
package net.minecraft.data.worldgen;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

public class VillagePools {
    public static Registry<StructureTemplatePool> createPoolRegistry() {
        Holder<StructureProcessorList> empty = ProcessorLists.createRegistry().getHolderOrThrow(ProcessorLists.EMPTY);
        MappedRegistry<StructureTemplatePool> pools = new MappedRegistry<>(Registries.TEMPLATE_POOL);
        // Each house pool gets only these three pieces, all with the empty processor list; the
        // game's village house pools list many more pieces.
        for (String biome : List.of("plains", "desert", "savanna", "snowy", "taiga")) {
            String prefix = "minecraft:village/" + biome + "/houses/" + biome;
            pools.register(ResourceLocation.withDefaultNamespace("village/" + biome + "/houses"), new StructureTemplatePool(List.of(
                    piece(prefix + "_small_house_1", 2, empty), piece(prefix + "_small_house_2", 2, empty), piece(prefix + "_medium_house_1", 1, empty))));
        }
        return pools;
    }

    private static Pair<StructurePoolElement, Integer> piece(String id, int weight, Holder<StructureProcessorList> processors) {
        return Pair.of(StructurePoolElement.single(id, processors).apply(StructureTemplatePool.Projection.RIGID), weight);
    }
}
