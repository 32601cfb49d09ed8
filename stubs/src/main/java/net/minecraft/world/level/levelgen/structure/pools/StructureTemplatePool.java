// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): weighted pieces of a jigsaw pool.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

public class StructureTemplatePool {
    /** Each element once per unit of weight: the list pieces are drawn from. */
    private final ObjectArrayList<StructurePoolElement> templates = new ObjectArrayList<>();
    private final List<Pair<StructurePoolElement, Integer>> rawTemplates;

    public StructureTemplatePool(List<Pair<StructurePoolElement, Integer>> rawTemplates) {
        this.rawTemplates = rawTemplates;
        for (Pair<StructurePoolElement, Integer> entry : rawTemplates) {
            for (int i = 0; i < entry.getSecond(); i++) templates.add(entry.getFirst());
        }
    }

    public enum Projection {
        RIGID
    }
}
