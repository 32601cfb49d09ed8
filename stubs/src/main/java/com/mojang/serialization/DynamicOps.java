// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a data format (NBT, JSON) seen through plain Java values.
package com.mojang.serialization;

/** Stand-in: codecs work on plain Java values (Map<String,Object>, List<Object>, String, Number, Boolean). */
public interface DynamicOps<T> {
    Object toJava(T input);
    T fromJava(Object value);
}
