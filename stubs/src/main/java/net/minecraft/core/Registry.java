// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a registry of id -> value, iterated in registration order.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    ResourceLocation getKey(T value);
    T get(ResourceLocation id);
    Optional<T> getOptional(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    Stream<Holder.Reference<T>> holders();
    Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key);
    Set<ResourceLocation> keySet();

    /**
     * The registry must be a MappedRegistry here, while the game casts to its writable registry
     * interface instead.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        ((MappedRegistry) registry).register(id, value);
        return value;
    }
}
