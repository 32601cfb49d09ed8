// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): loads every data/<ns>/advancement/**.json found on the class path.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import org.jetbrains.annotations.Nullable;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * The game fills this map from data packs on each reload and decodes full advancements; this stub
 * scans the class path once, in the constructor, and keeps only an id, the criterion names and a
 * title for each.
 */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        try {
            Enumeration<URL> roots = getClass().getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                Path root = "jar".equals(uri.getScheme()) ? jarRoot(uri) : Path.of(uri);
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) load(root, file);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot scan advancements", e);
        }
    }

    private static Path jarRoot(URI uri) throws Exception {
        try {
            return FileSystems.newFileSystem(uri, Map.of()).getPath("/data");
        } catch (FileSystemAlreadyExistsException e) {
            return FileSystems.getFileSystem(uri).getPath("/data");
        }
    }

    private void load(Path root, Path file) throws Exception {
        Path rel = root.relativize(file);
        if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals("advancement")) return;
        String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5));
        JsonObject json;
        try (Reader reader = Files.newBufferedReader(file)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        List<String> criteria = new ArrayList<>(json.has("criteria") ? json.getAsJsonObject("criteria").keySet() : List.of());
        JsonElement title = json.has("display") ? json.getAsJsonObject("display").get("title") : null;
        advancements.put(id, new AdvancementHolder(id, criteria, title == null ? Component.literal(id.toString()) : text(title)));
    }

    private static Component text(JsonElement e) {
        // Only a plain string, a translate key or a text field is read, and styles, siblings and
        // translation arguments are dropped, unlike the game's full component decoding.
        if (e.isJsonPrimitive()) return Component.literal(e.getAsString());
        JsonObject o = e.getAsJsonObject();
        return o.has("translate") ? Component.translatable(o.get("translate").getAsString())
                : Component.literal(o.has("text") ? o.get("text").getAsString() : "");
    }

    @Nullable
    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
}
