// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): turns a value into plain Java values and back (see DynamicOps).
package com.mojang.serialization;

import java.util.Map;
import java.util.function.BiFunction;

public interface Codec<A> {
    Codec<Integer> INT = of((ops, v) -> v, (ops, o) -> ((Number) o).intValue());

    /** Stand-in: the value as plain Java. */
    Object write(DynamicOps<?> ops, A value);

    /** Stand-in: the value from plain Java; throws on bad input. */
    A read(DynamicOps<?> ops, Object input);

    static <A> Codec<A> of(BiFunction<DynamicOps<?>, A, Object> writer, BiFunction<DynamicOps<?>, Object, A> reader) {
        return new Codec<>() {
            public Object write(DynamicOps<?> ops, A value) { return writer.apply(ops, value); }
            public A read(DynamicOps<?> ops, Object input) { return reader.apply(ops, input); }
        };
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        try {
            return DataResult.success(ops.fromJava(write(ops, value)));
        } catch (RuntimeException e) { return DataResult.error("Cannot encode " + value.getClass().getSimpleName() + ": " + e.getMessage()); }
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(read(ops, ops.toJava(input)));
        } catch (RuntimeException e) { return DataResult.error("Cannot parse " + input + ": " + e.getMessage()); }
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            public A decode(DynamicOps<?> ops, Map<String, Object> input) {
                // A missing key throws here, while the real fieldOf reports a DataResult error;
                // parse and encodeStart catch the throw, so callers still get an error result.
                if (!input.containsKey(name)) throw new IllegalArgumentException("No key " + name + " in " + input);
                return codec.read(ops, input.get(name));
            }
            public void encode(DynamicOps<?> ops, A value, Map<String, Object> out) { out.put(name, codec.write(ops, value)); }
        };
    }
}
