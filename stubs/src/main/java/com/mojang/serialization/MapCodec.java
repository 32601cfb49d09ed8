// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a codec for the fields of one map (record codecs, loot modifiers).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract A decode(DynamicOps<?> ops, Map<String, Object> input);
    public abstract void encode(DynamicOps<?> ops, A value, Map<String, Object> out);

    @SuppressWarnings("unchecked")
    public Codec<A> codec() {
        return Codec.of((ops, v) -> {
            Map<String, Object> out = new LinkedHashMap<>();
            encode(ops, v, out);
            return out;
        }, (ops, o) -> {
            if (!(o instanceof Map<?, ?> map)) throw new IllegalArgumentException("Not a map: " + o);
            return decode(ops, (Map<String, Object>) map);
        });
    }

    /** Stand-in shortcut for codec().parse. */
    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return codec().parse(ops, input); }
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(getter, this); }
}
