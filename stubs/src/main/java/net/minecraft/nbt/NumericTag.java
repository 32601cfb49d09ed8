// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): an NBT number (byte, short, int, long, float or double, by the boxed type held).
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final Number value;
    public NumericTag(Number value) { this.value = value; }
    public Number getAsNumber() { return value; }
    @Override
    public Tag copy() { return this; }
    @Override
    public boolean equals(Object o) { return o instanceof NumericTag t && t.value.equals(value); }
    @Override
    public int hashCode() { return value.hashCode(); }
    @Override
    public String toString() {
        String suffix = value instanceof Byte ? "b" : value instanceof Short ? "s" : value instanceof Long ? "L" : value instanceof Float ? "f" : value instanceof Double ? "d" : "";
        return value + suffix;
    }
}
