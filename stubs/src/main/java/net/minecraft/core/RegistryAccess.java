// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the registries of a world: data-driven ones first, then the built-in ones.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

import java.util.List;
import java.util.Optional;

public interface RegistryAccess extends HolderLookup.Provider {
    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.location()));
    }

    @SuppressWarnings("unchecked")
    static RegistryAccess of(Registry<?>... dataRegistries) {
        List<Registry<?>> data = List.of(dataRegistries);
        return new RegistryAccess() {
            @Override
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                for (Registry<?> r : data) if (r.key().location().equals(key.location())) return Optional.of((Registry<E>) r);
                return Optional.ofNullable((Registry<E>) BuiltInRegistries.REGISTRY.get(key.location()));
            }
        };
    }
}
