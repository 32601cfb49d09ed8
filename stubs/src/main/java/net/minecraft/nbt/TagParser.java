// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): reads SNBT text back into tags.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class TagParser {
    private final String s;
    private int pos;
    private TagParser(String s) { this.s = s; }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(text);
        try {
            Tag tag = p.value();
            p.skip();
            if (!(tag instanceof CompoundTag c) || p.pos < p.s.length()) throw p.error("Expected a single compound");
            return c;
        } catch (IndexOutOfBoundsException e) { throw p.error("Unexpected end of input"); }
    }

    private CommandSyntaxException error(String msg) {
        return new CommandSyntaxException(msg + " at position " + pos + ": " + s);
    }

    private void skip() { while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++; }

    private boolean eat(char c) {
        skip();
        if (pos < s.length() && s.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException { if (!eat(c)) throw error("Expected '" + c + "'"); }

    private Tag value() throws CommandSyntaxException {
        skip();
        char c = s.charAt(pos);
        if (c == '{') {
            pos++;
            CompoundTag tag = new CompoundTag();
            if (eat('}')) return tag;
            do {
                String key = string();
                expect(':');
                tag.put(key, value());
            } while (eat(','));
            expect('}');
            return tag;
        }
        // Typed arrays such as [I;1,2] are not read here as in the game: "I" parses as a string,
        // then expect(']') fails at ';'.
        if (c == '[') {
            pos++;
            ListTag list = new ListTag();
            if (eat(']')) return list;
            // Element types may mix here; the game's parser rejects that.
            do list.add(value()); while (eat(','));
            expect(']');
            return list;
        }
        boolean quoted = c == '"' || c == '\'';
        String text = string();
        return quoted ? StringTag.valueOf(text) : literal(text);
    }

    private String string() throws CommandSyntaxException {
        skip();
        char q = s.charAt(pos);
        StringBuilder b = new StringBuilder();
        if (q == '"' || q == '\'') {
            pos++;
            // Any escaped character is kept; the game's reader allows only the quote or a
            // backslash after a backslash and throws otherwise.
            for (char c; (c = s.charAt(pos++)) != q; ) b.append(c == '\\' ? s.charAt(pos++) : c);
            return b.toString();
        }
        while (pos < s.length() && "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-.+".indexOf(s.charAt(pos)) >= 0) b.append(s.charAt(pos++));
        if (b.isEmpty()) throw error("Expected a value");
        return b.toString();
    }

    private static Tag literal(String t) {
        try {
            char last = Character.toLowerCase(t.charAt(t.length() - 1));
            String n = t.substring(0, t.length() - 1);
            if (t.matches("[-+]?\\d+[bBsSlL]")) return new NumericTag(last == 'b' ? (Number) Byte.parseByte(n) : last == 's' ? (Number) Short.parseShort(n) : (Number) Long.parseLong(n));
            if (t.matches("[-+]?\\d+")) return new NumericTag(Integer.parseInt(t));
            if (t.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[fF]")) return new NumericTag(Float.parseFloat(n));
            if (t.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[dD]?")) return new NumericTag(Double.parseDouble(t));
        } catch (NumberFormatException ignored) {}
        if (t.equals("true") || t.equals("false")) return new NumericTag((byte) (t.equals("true") ? 1 : 0));
        return StringTag.valueOf(t);
    }
}
