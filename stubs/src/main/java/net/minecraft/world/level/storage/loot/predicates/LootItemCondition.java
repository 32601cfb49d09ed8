// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a condition on a loot roll.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;

import java.util.function.Predicate;

public interface LootItemCondition extends Predicate<LootContext> {
}
