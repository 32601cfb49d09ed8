/*
 * Keeps the in-memory table of loot cases keyed by case ID, filled either from JSON files in
 * config/recased/cases or from a JSON payload received over the network. loadAllCases clears and
 * rereads the folder, extracting bundled defaults only when the folder did not yet exist; saveCase
 * writes one file, updates the table and refreshes DynamicItemRegistry. getNetworkPayload and
 * loadFromNetwork use the same Gson instance, so the payload is a JSON object mapping case ID to
 * case data and round-trips between them. getAllCases hands out the live HashMap itself.
 */
package net.fentevan.recased.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import net.fentevan.recased.ReCased;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

public class CaseDataManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CASES_DIR = FMLPaths.CONFIGDIR.get().resolve("recased/cases").toFile();

    /**
     * Shared by every static method here; reloads and network syncs replace its contents in place
     * rather than swapping the map.
     */
    private static final Map<String, LootCaseData> LOADED_CASES = new HashMap<>();

    public static void loadAllCases() {
        // Cleared first so cases whose files were deleted disappear on reload.
        LOADED_CASES.clear();
        // Defaults are extracted only when the folder is missing; an existing but empty folder
        // gets none and returns at the log below.
        if (!CASES_DIR.exists()) {
            CASES_DIR.mkdirs();
            extractDefaultCases();
        }

        // listFiles returns null when the folder cannot be listed; the suffix filter is
        // case-sensitive, so "CASE.JSON" is ignored.
        File[] files = CASES_DIR.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null || files.length == 0) {
            LOGGER.info("No custom case files found in " + CASES_DIR.getAbsolutePath());
            return;
        }

        for (File file : files) {
            try (FileReader reader = new FileReader(file)) {
                LootCaseData data = GSON.fromJson(reader, LootCaseData.class);
                // Files that parse to null or lack a case ID are skipped silently; if two files
                // share an ID, whichever comes later in the listing wins.
                if (data != null && data.getCaseId() != null) {
                    LOADED_CASES.put(data.getCaseId(), data);
                    LOGGER.info("Loaded case data: " + data.getCaseId());
                }
            } catch (Exception e) {
                // One unreadable file is logged and the loop goes on with the rest.
                LOGGER.error("Failed to load case file: " + file.getName(), e);
            }
        }
    }

    public static void saveCase(LootCaseData data) {
        // The ID becomes the file name, e.g. "weapon" is written to weapon.json, replacing any
        // file already there.
        if (data.getCaseId() == null || data.getCaseId().isEmpty()) {
            LOGGER.error("Cannot save case with null or empty ID!");
            return;
        }

        if (!CASES_DIR.exists()) CASES_DIR.mkdirs();

        File file = new File(CASES_DIR, data.getCaseId() + ".json");
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(data, writer);
            // The table is updated only if writing did not throw.
            LOADED_CASES.put(data.getCaseId(), data);
            LOGGER.info("Successfully saved case: " + data.getCaseId());
        } catch (IOException e) {
            LOGGER.error("Failed to save case file: " + file.getName(), e);
        }

        // Runs whether or not the write succeeded.
        DynamicItemRegistry.updateRegistry();
    }

    public static LootCaseData getCase(String caseId) {
        return LOADED_CASES.get(caseId);
    }

    public static Map<String, LootCaseData> getAllCases() {
        return LOADED_CASES;
    }

    private static void extractDefaultCases() {
        try {
            // Only special.json is bundled; a resource that is not found gives a null stream and
            // is skipped.
            String[] defaultFiles = { "special.json" };

            for (String fileName : defaultFiles) {
                try (InputStream in = CaseDataManager.class.getResourceAsStream("/default_cases/" + fileName)) {
                    if (in != null) {
                        Files.copy(in, new File(CASES_DIR, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
                        LOGGER.info("Extracted default case: " + fileName);
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("Failed to extract default cases!", e);
        }
    }

    public static String getNextAvailableCaseId(String baseName) {
        // Checks only the in-memory table, not files on disk. Example: with "sword" and "sword_1"
        // taken, the loop tries "sword_1" then "sword_2" and returns "sword_2".
        int counter = 1;
        String finalName = baseName;

        // Keep trying new names until we find one that isn't in our LOADED_CASES map!
        while (LOADED_CASES.containsKey(finalName)) {
            finalName = baseName + "_" + counter;
            counter++;
        }

        return finalName;
    }

    public static String getNetworkPayload() {
        return GSON.toJson(LOADED_CASES);
    }

    /**
     * On a parse failure or a null result the current table is kept; otherwise it is replaced
     * wholesale, so local-only cases are dropped.
     */
    public static void loadFromNetwork(String jsonPayload) {
        try {
            Type type = new TypeToken<Map<String, LootCaseData>>(){}.getType();
            Map<String, LootCaseData> networkCases = GSON.fromJson(jsonPayload, type);

            if (networkCases != null) {
                LOADED_CASES.clear();
                LOADED_CASES.putAll(networkCases);
                ReCased.LOGGER.info("Successfully synced Cases from Server!");
            }
        } catch (Exception e) {
            ReCased.LOGGER.error("Failed to sync cases from server", e);
        }
    }
}
