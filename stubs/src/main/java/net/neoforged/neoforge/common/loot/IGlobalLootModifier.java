// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a modifier applied to every loot roll.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import java.util.List;

public interface IGlobalLootModifier {
    /** Stand-in: no condition types exist here, so only an empty list decodes. */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = Codec.of((ops, conditions) -> {
        if (conditions.length > 0) throw new IllegalArgumentException("Loot conditions cannot be encoded by the stand-in");
        return List.of();
    }, (ops, o) -> {
        if (!(o instanceof List<?> list) || !list.isEmpty()) throw new IllegalArgumentException("Unsupported loot conditions: " + o);
        return new LootItemCondition[0];
    });

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
    MapCodec<? extends IGlobalLootModifier> codec();
}
