// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a DynamicOps that can also look registries up (for holders such as enchantments).
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;

import java.util.Optional;

public class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final HolderLookup.Provider provider;

    private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider provider) {
        this.delegate = delegate;
        this.provider = provider;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider provider) {
        return new RegistryOps<>(delegate, provider);
    }

    /** Stand-in: the registry the provider has under that key. */
    public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return provider.registry(key); }
    @Override
    public Object toJava(T input) { return delegate.toJava(input); }
    @Override
    public T fromJava(Object value) { return delegate.fromJava(value); }
}
