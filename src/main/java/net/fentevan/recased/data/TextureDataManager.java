/*
 * Keeps an in-memory map from texture id strings to display names, read from recased/textures.json
 * under the game's config directory. loadTextures must run before the lookups are useful. When the
 * file is absent, it fills eight default entries with ids 1 to 8 and writes them to disk.
 * getMaxTextureId and getTextureName read only the map.
 */
package net.fentevan.recased.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.fentevan.recased.ReCased;
import net.neoforged.fml.loading.FMLPaths;

public class TextureDataManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File TEXTURE_FILE = FMLPaths.CONFIGDIR.get().resolve("recased/textures.json").toFile();
    private static final Map<String, String> TEXTURES = new HashMap<>();

    public static void loadTextures() {
        // Clearing first means a failed or empty read leaves the map empty rather than holding
        // entries from an earlier load.
        TEXTURES.clear();
        if (TEXTURE_FILE.exists()) {
            try (FileReader reader = new FileReader(TEXTURE_FILE)) {
                Type type = new TypeToken<Map<String, String>>(){}.getType();
                Map<String, String> loaded = GSON.fromJson(reader, type);
                // Gson returns null for an empty file, so that case also leaves the map empty.
                if (loaded != null) TEXTURES.putAll(loaded);
            } catch (Exception e) {
                ReCased.LOGGER.error("Failed to load custom textures.json", e);
            }
        } else {
            // Create default file
            TEXTURES.put("1", "Special Loot Case");
            TEXTURES.put("2", "Weapon Loot Case");
            TEXTURES.put("3", "Tool Loot Case");
            TEXTURES.put("4", "Potion Loot Case");
            TEXTURES.put("5", "Enchantment Loot Case");
            TEXTURES.put("6", "Food Loot Case");
            TEXTURES.put("7", "Armor Loot Case");
            TEXTURES.put("8", "Arrow Loot Case");

            saveTextures();
        }
    }

    private static void saveTextures() {
        try {
            // Creates the recased folder if needed, since FileWriter will not create missing
            // directories.
            TEXTURE_FILE.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(TEXTURE_FILE)) {
                GSON.toJson(TEXTURES, writer);
            }
        } catch (Exception e) {
            ReCased.LOGGER.error("Failed to save default textures.json", e);
        }
    }

    public static int getMaxTextureId() {
        if (TEXTURES.isEmpty()) return 1;
        // Keys must parse as integers, because a non-numeric key makes parseInt throw. With the
        // defaults "1" to "8" this returns 8.
        return TEXTURES.keySet().stream().mapToInt(Integer::parseInt).max().orElse(1);
    }

    public static String getTextureName(int id) {
        // An id with no entry, say 9, yields "Unknown Texture (9)".
        return TEXTURES.getOrDefault(String.valueOf(id), "Unknown Texture (" + id + ")");
    }
}
