// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): an NBT string.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String value;
    private StringTag(String value) { this.value = value; }
    public static StringTag valueOf(String value) { return new StringTag(value); }
    public String getAsString() { return value; }

    public static String quoteAndEscape(String s) {
        // Both quote kinds present gives '"' here; the game picks by the first one met, so a"b'c
        // gets single quotes.
        char q = s.indexOf('"') >= 0 && s.indexOf('\'') < 0 ? '\'' : '"';
        StringBuilder b = new StringBuilder().append(q);
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == q) b.append('\\');
            b.append(c);
        }
        return b.append(q).toString();
    }

    @Override
    public Tag copy() { return this; }
    @Override
    public boolean equals(Object o) { return o instanceof StringTag t && t.value.equals(value); }
    @Override
    public int hashCode() { return value.hashCode(); }
    @Override
    public String toString() { return quoteAndEscape(value); }
}
