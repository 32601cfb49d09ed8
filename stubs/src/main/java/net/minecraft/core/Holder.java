// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a reference to a registry entry (or to a bare value).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.Optional;

public interface Holder<T> {
    T value();

    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

    default boolean is(TagKey<T> tag) {
        return unwrapKey().map(k -> k.registry().equals(tag.registry().location()) && tag.contains(k.location())).orElse(false);
    }

    class Reference<T> implements Holder<T> {
        private ResourceKey<T> key;
        private T value;

        /** Stand-in: key may be null until the registry binds it (items make their own holder). */
        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        void bind(ResourceKey<T> key, T value) {
            if (this.key != null && !this.key.equals(key)) throw new IllegalStateException("Holder already bound to " + this.key + ", cannot bind " + key);
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("Trying to access unbound value '" + value + "'");
            return key;
        }

        @Override
        public T value() { return value; }
        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }
        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
