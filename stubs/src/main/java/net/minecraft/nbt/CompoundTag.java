// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): an NBT compound (keys kept sorted, so its SNBT is stable).
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    final Map<String, Tag> tags = new TreeMap<>();
    public Tag get(String key) { return tags.get(key); }
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }
    public void putInt(String key, int value) { tags.put(key, new NumericTag(value)); }
    public void putLong(String key, long value) { tags.put(key, new NumericTag(value)); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    /**
     * A float or double is cut toward zero here, so -1.5 gives -1; the game's FloatTag and
     * DoubleTag floor it, giving -2.
     */
    public int getInt(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsNumber().intValue() : 0; }
    /**
     * getLong also truncates where the game floors.
     */
    public long getLong(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsNumber().longValue() : 0L; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override
    public int hashCode() { return tags.hashCode(); }
    @Override
    public String toString() {
        return tags.entrySet().stream()
                .map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : StringTag.quoteAndEscape(e.getKey())) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
