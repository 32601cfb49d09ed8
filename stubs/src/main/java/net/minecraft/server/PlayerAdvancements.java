// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): one player's advancement progress; a completion is printed.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();
    private final List<ResourceLocation> completed = new ArrayList<>();

    public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        return progress.computeIfAbsent(holder.id(), id -> new AdvancementProgress(holder.criteria()));
    }

    public boolean award(AdvancementHolder holder, String criterion) {
        AdvancementProgress p = getOrStartProgress(holder);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterion)) return false;
        if (!wasDone && p.isDone()) {
            completed.add(holder.id());
            System.out.println("advancement: " + holder.id() + " \"" + holder.title().getString() + "\"");
        }
        return true;
    }

    /** Stand-in: the completed advancements in completion order (for the console). */
    public List<ResourceLocation> completed() { return completed; }
}
