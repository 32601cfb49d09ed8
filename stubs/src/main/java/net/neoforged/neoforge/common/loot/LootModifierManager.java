// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): loads the global loot modifiers from the class path's data files and applies them.
package net.neoforged.neoforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import org.slf4j.Logger;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the modifier list and each modifier file from the class path when load is called, unlike
 * NeoForge, which reads them from data packs on every resource reload; when several class path
 * entries hold the same file, the last one listed wins.
 */
public final class LootModifierManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final List<IGlobalLootModifier> MODIFIERS = new ArrayList<>();
    private LootModifierManager() {}

    /** Stand-in: serializers maps a modifier "type" id to its MapCodec. */
    public static synchronized void load(Registry<?> serializers) {
        MODIFIERS.clear();
        Set<ResourceLocation> entries = new LinkedHashSet<>();
        for (JsonObject list : read("data/neoforge/loot_modifiers/global_loot_modifiers.json")) {
            if (list.has("replace") && list.get("replace").getAsBoolean()) entries.clear();
            for (JsonElement e : list.getAsJsonArray("entries")) entries.add(ResourceLocation.parse(e.getAsString()));
        }
        for (ResourceLocation id : entries) {
            List<JsonObject> files = read("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
            if (files.isEmpty()) {
                LOGGER.warn("Loot modifier {} has no file", id);
                continue;
            }
            JsonObject json = files.get(files.size() - 1);
            Object codec = serializers.get(ResourceLocation.parse(json.get("type").getAsString()));
            if (!(codec instanceof MapCodec<?> mapCodec)) {
                LOGGER.warn("Loot modifier {} has an unknown type {}", id, json.get("type"));
                continue;
            }
            var result = mapCodec.parse(JsonOps.INSTANCE, json);
            result.result().ifPresentOrElse(m -> MODIFIERS.add((IGlobalLootModifier) m), () -> LOGGER.warn("Could not decode loot modifier {}: {}", id, result));
        }
    }

    public static synchronized ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : MODIFIERS) loot = modifier.apply(loot, context);
        return loot;
    }

    private static List<JsonObject> read(String path) {
        List<JsonObject> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(LootModifierManager.class.getClassLoader().getResources(path))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    out.add(JsonParser.parseReader(r).getAsJsonObject());
                }
            }
        } catch (Exception e) { LOGGER.error("Cannot read " + path, e); }
        return out;
    }
}
