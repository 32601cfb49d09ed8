/*
 * Runs two one-time upgrades of older config layouts, each guarded by the old file existing and
 * its backup not existing, and each ending by renaming the old file to that backup.
 * migrateTomlConfig copies values from a single recased.toml into a new client file and a server
 * file under defaultconfigs, carrying one key over under a new name. runMigration converts a
 * legacy cases_config.json into per-case JSON files through CaseDataManager.saveCase, taking item
 * amounts from a separate specialRankedItems section.
 */
package net.fentevan.recased.data;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

public class ConfigMigrator {
    private static final Logger LOGGER = LogUtils.getLogger();

    // Legacy JSON config
    private static final File OLD_CONFIG = new File("./config/cases_config.json");
    /**
     * Its existence marks the JSON migration as done; deleting it while cases_config.json remains
     * makes runMigration run again.
     */
    private static final File BACKUP_CONFIG = new File("./config/cases_config.json.old");

    // Legacy single-file TOML config -> split into client + server files
    private static final File OLD_TOML = FMLPaths.CONFIGDIR.get().resolve("recased.toml").toFile();
    /**
     * Serves the same marker role for migrateTomlConfig.
     */
    private static final File OLD_TOML_BACKUP = FMLPaths.CONFIGDIR.get().resolve("recased.toml.migrated").toFile();
    private static final File NEW_CLIENT_TOML = FMLPaths.CONFIGDIR.get().resolve("recased-client.toml").toFile();
    private static final File DEFAULT_SERVER_TOML = FMLPaths.GAMEDIR.get().resolve("defaultconfigs").resolve("recased-server.toml").toFile();

    // Server values carried over from the old single-file layout
    private static final String[] SERVER_KEYS = {
            "General.disableStandardCrates",
            "General.enableCasingStationGUI",
            "General.excludedItems",
            "Villager.defaultEmeraldCost",
            "Archaeology.enableSuspiciousSand",
            "Archaeology.suspiciousSandChance",
            "Durability.disableRandomDurability",
            "Durability.excludedDurabilityItems",
            "Durability.excludedDurabilityTypes",
            "WorldGeneration.enableChestLoot",
            "WorldGeneration.globalSpawnMultiplier",
            "WorldGeneration.caseSpawnInjections"
    };

    // Keys whose name changed between the old file and today
    private static final Map<String, String> RENAMED_SERVER_KEYS = Map.of(
            "Villager.enableVillagerTrades", "Villager.allowSellingCustomCases"
    );

    /**
     * Splits the old single-file {@code recased.toml} config layout into
     * {@code config/recased-client.toml} (visuals) and {@code defaultconfigs/recased-server.toml}
     * (gameplay).
     */
    public static void migrateTomlConfig() {
        // Returns when there is nothing to migrate or the backup shows it already ran.
        if (!OLD_TOML.exists() || OLD_TOML_BACKUP.exists()) return;

        LOGGER.info("Migrating legacy recased.toml into the new client/server config split...");
        // The old file is loaded in full before any value is copied; try-with-resources closes it
        // even on failure.
        try (CommentedFileConfig old = CommentedFileConfig.builder(OLD_TOML).sync().build()) {
            old.load();

            // The client value is written only if no client file exists yet, so an existing
            // personal setting is kept; its path moves from General to Visuals.
            if (old.contains("General.showRarityInTooltip") && !NEW_CLIENT_TOML.exists()) {
                try (CommentedFileConfig client = CommentedFileConfig.builder(NEW_CLIENT_TOML).sync().build()) {
                    client.set("Visuals.showRarityInTooltip", old.get("General.showRarityInTooltip"));
                    client.save();
                }
            }

            DEFAULT_SERVER_TOML.getParentFile().mkdirs();
            try (CommentedFileConfig server = CommentedFileConfig.builder(DEFAULT_SERVER_TOML).sync().build()) {
                // An existing server file is loaded first so keys absent from the old file
                // survive; keys present in both take the old file's value.
                if (DEFAULT_SERVER_TOML.exists()) server.load();
                for (String key : SERVER_KEYS) {
                    if (old.contains(key)) server.set(key, old.get(key));
                }
                for (Map.Entry<String, String> renamed : RENAMED_SERVER_KEYS.entrySet()) {
                    // The old Villager.enableVillagerTrades value is stored under
                    // Villager.allowSellingCustomCases, after the plain keys are copied.
                    if (old.contains(renamed.getKey())) server.set(renamed.getValue(), old.get(renamed.getKey()));
                }
                server.save();
            }
        } catch (Exception e) {
            // Returning here skips the rename, so the next launch retries; a client file written
            // before the failure is then left as is, because it already exists.
            LOGGER.error("Failed to migrate legacy recased.toml; leaving the old file in place.", e);
            return;
        }

        // Rename the old file so the migration does not run again.
        try {
            // If this rename fails, the old file is still present with no backup, so the whole
            // migration repeats next launch.
            Files.move(OLD_TOML.toPath(), OLD_TOML_BACKUP.toPath(), StandardCopyOption.REPLACE_EXISTING);
            LOGGER.info("Legacy config migrated. Old file backed up to {}", OLD_TOML_BACKUP.getName());
        } catch (IOException e) {
            LOGGER.error("Values migrated, but failed to rename the old recased.toml. It may migrate again next launch.", e);
        }
    }

    public static void runMigration() {
        // Same guard pattern as migrateTomlConfig, using the .old backup as the marker.
        if (!OLD_CONFIG.exists() || BACKUP_CONFIG.exists()) return; // Stop if old config missing or already migrated

        LOGGER.info("Starting ReCased config migration to the new folder system...");

        try (FileReader reader = new FileReader(OLD_CONFIG)) {
            // A root that is not a JSON object throws, is caught below, and leaves the old file
            // unmoved.
            JsonObject oldJson = JsonParser.parseReader(reader).getAsJsonObject();

            // 1. Read the special item amounts
            Map<String, int[]> specialAmounts = new HashMap<>();

            // First pass: map each item ID to its [min, max] amount, which is then applied to that
            // item in every case that lists it.
            if (oldJson.has("specialRankedItems")) {
                JsonObject specialItemsJson = oldJson.getAsJsonObject("specialRankedItems");
                for (Map.Entry<String, JsonElement> entry : specialItemsJson.entrySet()) {
                    String itemId = entry.getKey();
                    JsonObject data = entry.getValue().getAsJsonObject();

                    if (data.has("amount")) {
                        String amountStr = data.get("amount").getAsString();
                        specialAmounts.put(itemId, parseAmountString(amountStr));
                    }
                }
            }

            // Each case is saved as it is converted; if a later case throws, earlier files stay
            // written and are written again on the retry next launch.
            if (oldJson.has("customCases")) {
                JsonObject customCasesJson = oldJson.getAsJsonObject("customCases");

                for (Map.Entry<String, JsonElement> entry : customCasesJson.entrySet()) {
                    String caseId = entry.getKey();
                    JsonObject caseObj = entry.getValue().getAsJsonObject();

                    LootCaseData newCase = new LootCaseData(caseId, true);

                    if (caseObj.has("name")) newCase.setDisplayName(caseObj.get("name").getAsString());
                    if (caseObj.has("enableVillagerTrade")) newCase.setEnableVillagerTrade(caseObj.get("enableVillagerTrade").getAsBoolean());
                    if (caseObj.has("enableSuspiciousSand")) newCase.setEnableSuspiciousSand(caseObj.get("enableSuspiciousSand").getAsBoolean());
                    if (caseObj.has("emeraldCost")) newCase.setEmeraldCost(caseObj.get("emeraldCost").getAsInt());
                    if (caseObj.has("suspiciousSandChance")) newCase.setSuspiciousSandChance(caseObj.get("suspiciousSandChance").getAsDouble());

                    // Every migrated case gets texture 1.
                    newCase.setTextureId(1); // Default texture for migrated legacy items

                    if (caseObj.has("items")) {
                        JsonArray itemsArray = caseObj.getAsJsonArray("items");
                        for (JsonElement itemElem : itemsArray) {
                            String itemId = itemElem.getAsString();

                            int min = 1;
                            int max = 1;
                            // Each legacy item becomes a 10.0 drop chance with amount 1 to 1,
                            // unless specialAmounts supplies another range.
                            float dropChance = 10.0f; // Default drop chance for legacy items

                            if (specialAmounts.containsKey(itemId)) {
                                int[] amounts = specialAmounts.get(itemId);
                                min = amounts[0];
                                max = amounts[1];
                            }

                            newCase.addItem(new LootItemData(itemId, min, max, dropChance));
                        }
                    }

                    // Save it into the new /config/recased/cases folder!
                    CaseDataManager.saveCase(newCase);
                    LOGGER.info("Successfully migrated custom case: " + caseId);
                }
            }

            // Move the old config out of the way so it never triggers again
            Files.move(OLD_CONFIG.toPath(), BACKUP_CONFIG.toPath(), StandardCopyOption.REPLACE_EXISTING);
            LOGGER.info("Config migration complete! Old config backed up to cases_config.json.old");

        } catch (Exception e) {
            LOGGER.error("Failed to migrate old cases_config.json!", e);
        }
    }

    /**
     * Parses "2-5" to [2, 5] and "3" to [3, 3]. "-3" splits into an empty first part whose parse
     * throws, giving [1, 1], as does any non-numeric text; "2-5-7" gives [2, 5], since parts after
     * the second are ignored.
     */
    private static int[] parseAmountString(String amount) {
        try {
            if (amount.contains("-")) {
                String[] split = amount.split("-");
                int min = Integer.parseInt(split[0].trim());
                int max = Integer.parseInt(split[1].trim());
                return new int[]{min, max};
            } else {
                int exact = Integer.parseInt(amount.trim());
                return new int[]{exact, exact};
            }
        } catch (Exception e) {
            return new int[]{1, 1}; // Safe fallback
        }
    }
}
