// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a chat text (literal or translatable, with style and siblings).
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.ChatFormatting;

import java.util.Locale;

public interface Component {
    String getString();
    MutableComponent copy();
    static MutableComponent literal(String text) { return new MutableComponent(text, null); }
    static MutableComponent translatable(String key) { return new MutableComponent(null, key); }
    static MutableComponent empty() { return literal(""); }

    /** JSON form of a text, as item names are stored. */
    final class Serializer {
        private Serializer() {}
        public static String toJson(Component c) { return json((MutableComponent) c).toString(); }
        public static MutableComponent fromJson(String json) { return fromJson(JsonParser.parseString(json)); }

        private static JsonObject json(MutableComponent c) {
            JsonObject o = new JsonObject();
            if (c.text != null) o.addProperty("text", c.text);
            else o.addProperty("translate", c.key);
            Style s = c.getStyle();
            if (s.color != null) o.addProperty("color", s.color.name().toLowerCase(Locale.ROOT));
            if (s.bold != null) o.addProperty("bold", s.bold);
            if (s.italic != null) o.addProperty("italic", s.italic);
            if (!c.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                c.getSiblings().forEach(x -> extra.add(json((MutableComponent) x)));
                o.add("extra", extra);
            }
            return o;
        }

        private static MutableComponent fromJson(JsonElement e) {
            if (e.isJsonPrimitive()) return literal(e.getAsString());
            // A JSON array, which the game reads as a text followed by the rest as siblings,
            // throws here since getAsJsonObject needs an object.
            JsonObject o = e.getAsJsonObject();
            MutableComponent c = o.has("translate") ? translatable(o.get("translate").getAsString()) : literal(o.has("text") ? o.get("text").getAsString() : "");
            // Hex colors like "#FF0000", which the game accepts, make valueOf throw here.
            c.style = new Style(o.has("color") ? ChatFormatting.valueOf(o.get("color").getAsString().toUpperCase(Locale.ROOT)) : null,
                    o.has("bold") ? o.get("bold").getAsBoolean() : null, o.has("italic") ? o.get("italic").getAsBoolean() : null);
            if (o.has("extra")) o.getAsJsonArray("extra").forEach(x -> c.append(fromJson(x)));
            return c;
        }
    }
}
