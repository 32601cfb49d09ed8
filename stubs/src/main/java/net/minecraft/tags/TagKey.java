// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a tag of a registry; its members are read lazily from data/<ns>/tags/<registry>/<name>.json on the class path.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * This stub reads members from tag files on the class path on first use; in the game, tags are
 * bound to registry entries when data packs load and TagKey has no contains method.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new HashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Stand-in: whether the tag's files list that id (directly or through a nested tag). */
    public boolean contains(ResourceLocation id) {
        synchronized (MEMBERS) {
            return members(this).contains(id);
        }
    }

    private static Set<ResourceLocation> members(TagKey<?> tag) {
        Set<ResourceLocation> known = MEMBERS.get(tag);
        if (known != null) return known;
        MEMBERS.put(tag, Collections.emptySet());
        Set<ResourceLocation> out = new LinkedHashSet<>();
        String file = "data/" + tag.location.getNamespace() + "/tags/" + tag.registry.location().getPath() + "/" + tag.location.getPath() + ".json";
        try {
            Enumeration<URL> urls = TagKey.class.getClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        // An object entry is read by its id alone and its required flag is
                        // ignored, so an optional entry is still added, unlike the game, which
                        // drops a missing optional entry.
                        String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (v.startsWith("#")) out.addAll(members(new TagKey<>(tag.registry, ResourceLocation.parse(v.substring(1)))));
                        else out.add(ResourceLocation.parse(v));
                    }
                }
            }
        } catch (Exception e) { throw new IllegalStateException("Cannot read tag " + file, e); }
        MEMBERS.put(tag, out);
        return out;
    }
}
