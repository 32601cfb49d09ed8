// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a kind of item stack component, with its id and codec.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceLocation;

public final class DataComponentType<T> {
    final ResourceLocation id;
    final Codec<T> codec;

    DataComponentType(ResourceLocation id, Codec<T> codec) {
        this.id = id;
        this.codec = codec;
    }

    @Override
    public String toString() { return id.toString(); }
}
