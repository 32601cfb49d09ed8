// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): access to registries for serialization.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

import java.util.Optional;

public interface HolderLookup<T> {
    interface Provider {
        <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

        default <T> RegistryOps<T> createSerializationContext(DynamicOps<T> ops) { return RegistryOps.create(ops, this); }
    }
}
