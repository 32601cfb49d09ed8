/*
 * Adds a casing-trader house to the house pools of five village types when a server is about to
 * start, if the config enables the villager. For each pool it builds one rigid single-piece
 * element from a structure template named with the "recased" namespace. It then writes that
 * element into the pool's private lists by reflection. The element is appended several times to
 * the list the game draws pieces from, and is also recorded once with its weight in the list of
 * weighted pairs, so both lists agree.
 */
package net.fentevan.recased.world;

import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.fentevan.recased.ReCased;
import net.fentevan.recased.config.ConfigHandler;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

@EventBusSubscriber(modid = "recased")
public class VillageAddition {
    /**
     * The piece is added this many times to a pool, so a pool of 100 entries grows to 102, giving
     * this house 2 chances in 102 of being picked.
     */
    private static final int BUILDING_WEIGHT = 2; // Chance increase

    @SubscribeEvent
    public static void addNewVillageBuilding(ServerAboutToStartEvent event) {
        if (!ConfigHandler.isCaseVillagerEnabled()) {
            ReCased.LOGGER.info("Case Trader villager is disabled; skipping village building injection.");
            return;
        }
        MinecraftServer server = event.getServer();
        // orElseThrow makes server start fail if either registry is absent, before any pool is
        // changed.
        Registry<StructureTemplatePool> templatePoolRegistry = server.registryAccess().registry(Registries.TEMPLATE_POOL).orElseThrow();
        Registry<StructureProcessorList> processorListRegistry = server.registryAccess().registry(Registries.PROCESSOR_LIST).orElseThrow();

        addBuildingToPool(templatePoolRegistry, processorListRegistry, ResourceLocation.parse("minecraft:village/plains/houses"), "recased:plains_case_trader", BUILDING_WEIGHT);
        addBuildingToPool(templatePoolRegistry, processorListRegistry, ResourceLocation.parse("minecraft:village/desert/houses"), "recased:desert_case_trader", BUILDING_WEIGHT);
        addBuildingToPool(templatePoolRegistry, processorListRegistry, ResourceLocation.parse("minecraft:village/savanna/houses"), "recased:savanna_case_trader", BUILDING_WEIGHT);
        addBuildingToPool(templatePoolRegistry, processorListRegistry, ResourceLocation.parse("minecraft:village/snowy/houses"), "recased:snowy_case_trader", BUILDING_WEIGHT);
        addBuildingToPool(templatePoolRegistry, processorListRegistry, ResourceLocation.parse("minecraft:village/taiga/houses"), "recased:taiga_case_trader", BUILDING_WEIGHT);
    }

    private static void addBuildingToPool(Registry<StructureTemplatePool> templatePoolRegistry, Registry<StructureProcessorList> processorListRegistry, ResourceLocation poolRL, String nbtPieceRL, int weight) {
        StructureTemplatePool pool = templatePoolRegistry.get(poolRL);
        // A pool missing from the registry is skipped without logging.
        if (pool == null) return;

        // This lookup sits outside the try block, so a missing processor list throws instead of
        // being logged.
        Holder<StructureProcessorList> emptyProcessorList = processorListRegistry.getHolderOrThrow(ResourceKey.create(Registries.PROCESSOR_LIST, ResourceLocation.parse("minecraft:empty")));
        // SinglePoolElement.single returns a function of the projection; applying RIGID keeps the
        // house at its template shape rather than following the ground.
        SinglePoolElement piece = SinglePoolElement.single(nbtPieceRL, emptyProcessorList).apply(StructureTemplatePool.Projection.RIGID);

        try {
            // We use reflection to add pieces directly to the lists in the pool.
            Field templatesField = StructureTemplatePool.class.getDeclaredField("templates");
            Field rawTemplatesField = StructureTemplatePool.class.getDeclaredField("rawTemplates");
            templatesField.setAccessible(true);
            rawTemplatesField.setAccessible(true);

            // Each entry in this list is one draw slot, so appending the same piece weight times
            // gives it that weight.
            ObjectArrayList<StructurePoolElement> templates = (ObjectArrayList<StructurePoolElement>) templatesField.get(pool);
            for (int i=0; i < weight; i++) {
                templates.add(piece);
            }

            // Also add to rawTemplates
            List<Pair<StructurePoolElement, Integer>> rawTemplates = new ArrayList<>((List) rawTemplatesField.get(pool));
            rawTemplates.add(Pair.of(piece, weight));
            rawTemplatesField.set(pool, rawTemplates);
        } catch (Exception e) {
            // Any reflection error is logged with the pool's name, and the server goes on
            // starting.
            ReCased.LOGGER.error("Failed to inject village building into pool: " + poolRL, e);
        }
    }
}
