// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): one field of a record codec (getter + field codec); mapCodec assembles them.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    final Function<O, F> getter;
    final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return unbox(builder.apply(new Instance<>())).codec;
    }

    static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> app) { return (RecordCodecBuilder<O, F>) app; }

    public static final class Mu<O> implements K1 {
    }

    public static final class Instance<O> implements Applicative<Mu<O>, Instance<O>> {
        @Override
        @SuppressWarnings("unchecked")
        public <A, R> App<Mu<O>, R> map(Function<? super A, ? extends R> f, App<Mu<O>, A> fa) {
            RecordCodecBuilder<O, A> field = unbox(fa);
            // Here the getter just casts the object to R and encode casts back to O, so only R
            // equal to O works; the library's getter applies f to the field's getter.
            return new RecordCodecBuilder<O, R>(o -> (R) o, new MapCodec<>() {
                public R decode(DynamicOps<?> ops, Map<String, Object> input) { return f.apply(field.codec.decode(ops, input)); }
                public void encode(DynamicOps<?> ops, R value, Map<String, Object> out) { field.codec.encode(ops, field.getter.apply((O) value), out); }
            });
        }
    }
}
