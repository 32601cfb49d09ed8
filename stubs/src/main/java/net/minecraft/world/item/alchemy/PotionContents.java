// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the potion_contents component (the potion held by a potion, splash potion or tipped arrow).
package net.minecraft.world.item.alchemy;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;

import java.util.List;
import java.util.Map;

public record PotionContents(Holder<Potion> potion) {
    public static final Codec<PotionContents> CODEC = Codec.of(
            (ops, c) -> Map.of("potion", c.potion.unwrapKey().orElseThrow().location().toString()),
            (ops, o) -> new PotionContents(BuiltInRegistries.POTION.getHolderOrThrow(ResourceKey.create(Registries.POTION,
                    ResourceLocation.parse((String) (o instanceof Map<?, ?> m ? m.get("potion") : o))))));
    public Iterable<MobEffectInstance> getAllEffects() { return potion == null ? List.of() : potion.value().getEffects(); }
}
