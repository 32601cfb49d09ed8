// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): NBT tags as plain Java values.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * toJava and fromJava exist only in this stub; DataFixerUpper's DynamicOps and the game's NbtOps
 * build and read tags through create and get methods instead.
 */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();
    @Override
    public Object toJava(Tag tag) {
        if (tag instanceof CompoundTag c) {
            Map<String, Object> map = new LinkedHashMap<>();
            c.tags.forEach((k, v) -> map.put(k, toJava(v)));
            return map;
        }
        if (tag instanceof ListTag l) {
            List<Object> list = new ArrayList<>();
            l.forEach(t -> list.add(toJava(t)));
            return list;
        }
        if (tag instanceof StringTag s) return s.getAsString();
        return tag == null ? null : ((NumericTag) tag).getAsNumber();
    }

    @Override
    public Tag fromJava(Object v) {
        if (v instanceof Map<?, ?> map) {
            CompoundTag c = new CompoundTag();
            map.forEach((k, x) -> c.put(String.valueOf(k), fromJava(x)));
            return c;
        }
        if (v instanceof List<?> list) {
            ListTag l = new ListTag();
            list.forEach(x -> l.add(fromJava(x)));
            return l;
        }
        if (v instanceof Boolean b) return new NumericTag((byte) (b ? 1 : 0));
        if (v instanceof Number n) return new NumericTag(n);
        if (v == null) throw new IllegalArgumentException("null has no NBT form");
        return StringTag.valueOf(String.valueOf(v));
    }
}
