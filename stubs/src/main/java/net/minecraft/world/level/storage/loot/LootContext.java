// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the context of one loot roll: the queried table and the random source.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class LootContext {
    private final ResourceLocation tableId;
    private final RandomSource random;

    public LootContext(ResourceLocation tableId, RandomSource random) {
        this.tableId = tableId;
        this.random = random;
    }

    public ResourceLocation getQueriedLootTableId() { return tableId; }
    public RandomSource getRandom() { return random; }
}
