// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): an NBT list.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    @Override
    public Tag get(int i) { return list.get(i); }
    @Override
    public Tag set(int i, Tag t) { return list.set(i, t); }
    /**
     * Accepts mixed tag types; the game's ListTag throws when element types differ.
     */
    @Override
    public void add(int i, Tag t) { list.add(i, t); }
    @Override
    public Tag remove(int i) { return list.remove(i); }
    @Override
    public int size() { return list.size(); }
    @Override
    public ListTag copy() {
        ListTag l = new ListTag();
        list.forEach(t -> l.add(t.copy()));
        return l;
    }

    @Override
    public String toString() { return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]")); }
}
