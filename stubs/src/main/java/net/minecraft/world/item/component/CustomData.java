// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the custom_data component: a copy of a CompoundTag.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

public final class CustomData {
    /**
     * Ignores ops and always converts through NbtOps, whereas the real codec encodes with whatever
     * DynamicOps it is given.
     */
    public static final Codec<CustomData> CODEC = Codec.of((ops, d) -> NbtOps.INSTANCE.toJava(d.tag),
            (ops, o) -> new CustomData((CompoundTag) NbtOps.INSTANCE.fromJava(o)));
    private final CompoundTag tag;
    private CustomData(CompoundTag tag) { this.tag = tag; }
    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }
    public CompoundTag copyTag() { return tag.copy(); }
    @Override
    public boolean equals(Object o) { return o instanceof CustomData d && d.tag.equals(tag); }
    @Override
    public int hashCode() { return tag.hashCode(); }
    @Override
    public String toString() { return tag.toString(); }
}
