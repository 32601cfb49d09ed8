// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a pool piece made of one structure template.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

public class SinglePoolElement extends StructurePoolElement {
    private final String location;
    private final Holder<StructureProcessorList> processors;
    private final StructureTemplatePool.Projection projection;

    protected SinglePoolElement(String location, Holder<StructureProcessorList> processors, StructureTemplatePool.Projection projection) {
        this.location = location;
        this.processors = processors;
        this.projection = projection;
    }

    @Override
    public String toString() {
        return location;
    }
}
