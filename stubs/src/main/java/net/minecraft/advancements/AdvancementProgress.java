// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the criteria of one advancement still to be awarded.
package net.minecraft.advancements;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> remaining;

    public AdvancementProgress(Collection<String> criteria) { this.remaining = new LinkedHashSet<>(criteria); }

    public boolean isDone() { return remaining.isEmpty(); }

    /** A copy, so criteria may be awarded while iterating. */
    public Iterable<String> getRemainingCriteria() { return List.copyOf(remaining); }

    public boolean grantProgress(String criterion) { return remaining.remove(criterion); }
}
