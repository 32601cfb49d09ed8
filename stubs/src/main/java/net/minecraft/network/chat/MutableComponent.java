// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a text; translatable keys resolve from every assets/*/lang/en_us.json on the class path (else the key).
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import net.minecraft.ChatFormatting;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

public class MutableComponent implements Component {
    final String text;
    final String key;
    Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Any format, BOLD and ITALIC included, becomes the color via Style.applyFormat; the game sets
     * those flags instead and RESET clears the style.
     */
    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    public Style getStyle() { return style; }
    public List<Component> getSiblings() { return siblings; }
    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(text != null ? text : Lang.MAP.getOrDefault(key, key));
        siblings.forEach(s -> b.append(s.getString()));
        return b.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key);
        c.style = style;
        // Siblings are deep-copied here; the game's copy puts the same sibling objects in a new
        // list.
        siblings.forEach(s -> c.append(s.copy()));
        return c;
    }

    /**
     * Gives the plain text, unlike the game's literal{...} form.
     */
    @Override
    public String toString() { return getString(); }

    private static final class Lang {
        static final Map<String, String> MAP = load();

        private static Map<String, String> load() {
            Map<String, String> map = new HashMap<>();
            try {
                Enumeration<URL> roots = MutableComponent.class.getClassLoader().getResources("assets");
                for (URL root : Collections.list(roots)) {
                    List<URL> files = new ArrayList<>();
                    if (root.getProtocol().equals("jar")) {
                        JarURLConnection jar = (JarURLConnection) root.openConnection();
                        for (String name : jar.getJarFile().stream().map(e -> e.getName()).filter(n -> n.matches("assets/[^/]+/lang/en_us\\.json")).toList())
                            files.add(new URL("jar:" + jar.getJarFileURL() + "!/" + name));
                    } else {
                        try (Stream<Path> dirs = Files.list(Path.of(root.toURI()))) {
                            for (Path p : dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) files.add(p.toUri().toURL());
                        }
                    }
                    for (URL f : files) {
                        try (Reader r = new InputStreamReader(f.openStream(), StandardCharsets.UTF_8)) {
                            JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            } catch (Exception e) { throw new IllegalStateException("Cannot read the language files", e); }
            return map;
        }
    }
}
