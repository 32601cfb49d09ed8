// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): collects the trades of one profession, by level 1 to 5.
package net.neoforged.neoforge.event.village;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.neoforged.bus.api.Event;

/**
 * Starts every level from 1 to 5 empty, whereas NeoForge's event arrives holding the profession's
 * vanilla trades.
 */
public class VillagerTradesEvent extends Event {
    private final VillagerProfession type;
    private final Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = new Int2ObjectOpenHashMap<>();

    public VillagerTradesEvent(VillagerProfession type) {
        this.type = type;
        for (int level = 1; level <= 5; level++) trades.put(level, new ArrayList<>());
    }

    public VillagerProfession getType() {
        return type;
    }

    public Int2ObjectMap<List<VillagerTrades.ItemListing>> getTrades() {
        return trades;
    }
}
