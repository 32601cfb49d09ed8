// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the registry implementation (one Holder.Reference per entry, registration order kept).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @SuppressWarnings("unchecked")
    public synchronized Holder.Reference<T> register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.location() + ": " + id);
        // Only Item values reuse their own holder here, while in the game blocks and other
        // intrusive-holder types do as well.
        Holder.Reference<T> ref = value instanceof Item item ? (Holder.Reference<T>) item.builtInRegistryHolder() : new Holder.Reference<>(null, value);
        ref.bind(ResourceKey.create(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Override
    public T get(ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        return ref == null ? null : ref.value();
    }

    @Override
    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(id == null ? null : byId.get(id)).map(Holder.Reference::value);
    }

    @Override
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override
    public Stream<Holder.Reference<T>> holders() { return new ArrayList<>(byId.values()).stream(); }
    @Override
    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        Holder.Reference<T> ref = byId.get(key.location());
        if (ref == null) throw new IllegalStateException("Missing key in " + this.key.location() + ": " + key.location());
        return ref;
    }

    @Override
    public Set<ResourceLocation> keySet() { return java.util.Collections.unmodifiableSet(byId.keySet()); }
    @Override
    public Iterator<T> iterator() { return holders().map(Holder.Reference::value).iterator(); }
    @Override
    public String toString() { return "Registry[" + key.location() + "]"; }
}
