// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the food component.
package net.minecraft.world.food;

import com.mojang.serialization.Codec;

import java.util.Map;

public record FoodProperties(int nutrition, float saturation) {
    public static final Codec<FoodProperties> CODEC = Codec.of((ops, f) -> Map.of("nutrition", f.nutrition, "saturation", f.saturation),
            (ops, o) -> new FoodProperties(((Number) ((Map<?, ?>) o).get("nutrition")).intValue(), ((Number) ((Map<?, ?>) o).get("saturation")).floatValue()));
}
