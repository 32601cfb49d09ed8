/*
 * Calls the two config migrations and the free case id lookup directly on the shared game, after
 * its first start has already migrated once. Each migration test wraps its work in restoring,
 * which snapshots the old file, its backup and the files the migration writes, then writes them
 * back or deletes them, so the rest of the suite sees the first start's state. The tests show that
 * both migrations skip while a backup file exists, and that the JSON one also skips a root that is
 * not an object.
 */
package net.fentevan.recased.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.fentevan.recased.TestGame;
import net.fentevan.recased.helper.DynamicItemRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Both one-time migrations' edge paths, parseAmountString through the JSON one, and free case ids. */
class MigrationRulesTest {
    static final Path CONFIG = TestGame.DIR.resolve("config");

    @BeforeAll
    static void start() {
        TestGame.get();
    }

    /** Runs body, then puts the given files back as they were (absent ones deleted). */
    static void restoring(List<Path> files, ThrowingRunnable body) throws Exception {
        // An absent file is stored as null, and the LinkedHashMap restores files in the order they
        // were listed.
        Map<Path, byte[]> saved = new LinkedHashMap<>();
        for (Path f : files) saved.put(f, Files.exists(f) ? Files.readAllBytes(f) : null);
        try {
            body.run();
        } finally {
            for (Map.Entry<Path, byte[]> e : saved.entrySet()) {
                // null means the file did not exist before, so anything the body created there is
                // removed.
                if (e.getValue() == null) Files.deleteIfExists(e.getKey());
                else Files.write(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Lets the body throw checked exceptions, which Runnable cannot.
     */
    interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    void jsonMigrationEdgePathsAndAmounts() throws Exception {
        Path old = CONFIG.resolve("cases_config.json"), backup = CONFIG.resolve("cases_config.json.old");
        Path cases = CONFIG.resolve("recased/cases");
        assertTrue(Files.exists(backup), "the first start migrated");
        restoring(List.of(old, backup, cases.resolve("t_mig.json"), cases.resolve("t_bare.json")), () -> {
            try {
                // A JSON array as root, with the backup removed so the migration runs, must leave
                // the old file in place and create no backup.
                Files.writeString(old, "[]");
                Files.delete(backup);
                ConfigMigrator.runMigration();
                assertTrue(Files.exists(old) && !Files.exists(backup), "a root that is no object leaves the old file");

                String json = """
                        {"specialRankedItems": {"minecraft:emerald": {"amount": " 3 "}, "minecraft:gold_ingot": {"amount": "2-5-7"},
                          "minecraft:iron_ingot": {"amount": "-3"}, "minecraft:coal": {"amount": "x"}, "minecraft:stick": {}},
                         "customCases": {"t_mig": {"items": ["minecraft:emerald", "minecraft:gold_ingot", "minecraft:iron_ingot",
                          "minecraft:coal", "minecraft:stick"]}, "t_bare": {}}}""";
                Files.writeString(old, json);
                // An existing backup, even an empty object, marks the migration done, so the old
                // file stays and no case is added.
                Files.writeString(backup, "{}");
                ConfigMigrator.runMigration();
                assertTrue(Files.exists(old), "already migrated: nothing done");
                assertNull(CaseDataManager.getCase("t_mig"));

                Files.delete(backup);
                ConfigMigrator.runMigration();
                assertFalse(Files.exists(old));
                // The backup holds the old file's exact text.
                assertEquals(json, Files.readString(backup));
                assertTrue(Files.exists(cases.resolve("t_mig.json")));
                LootCaseData mig = CaseDataManager.getCase("t_mig");
                StringBuilder amounts = new StringBuilder();
                // substring(10) strips the "minecraft:" prefix from each id.
                for (LootItemData item : mig.getItems())
                    amounts.append(item.getItemId().substring(10)).append(' ').append(item.getMinAmount()).append('-')
                            .append(item.getMaxAmount()).append(' ').append(item.getDropChance()).append(", ");
                // " 3 " is trimmed to 3-3, "2-5-7" gives 2-5, while "-3", "x" and a missing amount
                // all give 1-1; every item gets drop chance 10.0.
                assertEquals("emerald 3-3 10.0, gold_ingot 2-5 10.0, iron_ingot 1-1 10.0, coal 1-1 10.0, stick 1-1 10.0, ",
                        amounts.toString());
                // With no name in the old JSON the display name stays null, the texture is 1, and
                // a case with no items key gets an empty list.
                assertNull(mig.getDisplayName());
                assertEquals(1, mig.getTextureId());
                assertTrue(CaseDataManager.getCase("t_bare").getItems().isEmpty());
            } finally {
                // The migrated cases leave memory and the registry is rebuilt; restoring then
                // deletes their files.
                CaseDataManager.getAllCases().remove("t_mig");
                CaseDataManager.getAllCases().remove("t_bare");
                DynamicItemRegistry.updateRegistry();
            }
        });
    }

    @Test
    void tomlMigrationKeepsExistingFilesAndRenamesKey() throws Exception {
        Path old = CONFIG.resolve("recased.toml"), backup = CONFIG.resolve("recased.toml.migrated");
        Path client = CONFIG.resolve("recased-client.toml"), server = TestGame.DIR.resolve("defaultconfigs/recased-server.toml");
        restoring(List.of(old, backup, client, server), () -> {
            String before = Files.readString(server);
            // The old file holds a client value of false, the key that gets renamed and two server
            // values; with the backup still present, the first call must change nothing.
            Files.writeString(old, """
                    [General]
                    showRarityInTooltip = false
                    disableStandardCrates = true
                    [Villager]
                    enableVillagerTrades = true
                    defaultEmeraldCost = 7
                    """);
            ConfigMigrator.migrateTomlConfig();
            assertTrue(Files.exists(old), "backup present: nothing done");
            assertEquals(before, Files.readString(server));

            Files.delete(backup);
            // Without the backup the old file is renamed away, the existing client file keeps its
            // true value instead of the old false, and the server defaults take the old server
            // values, enableVillagerTrades under its new name, while keys the old file lacks keep
            // their present values.
            ConfigMigrator.migrateTomlConfig();
            assertFalse(Files.exists(old));
            assertTrue(Files.exists(backup));
            Config c = new TomlParser().parse(Files.readString(client));
            assertEquals(true, c.get("Visuals.showRarityInTooltip"), "an existing client file is kept");
            Config s = new TomlParser().parse(Files.readString(server));
            assertEquals(true, s.get("General.disableStandardCrates"));
            // A TOML integer may parse as Integer or Long, so it is compared through Number.
            assertEquals(7, ((Number) s.get("Villager.defaultEmeraldCost")).intValue());
            assertEquals(true, s.get("Villager.allowSellingCustomCases"), "renamed key");
            assertEquals(true, s.get("General.enableCasingStationGUI"), "keys the old file lacks are kept");
            assertNull(s.get("Villager.enableVillagerTrades"));
        });
    }

    @Test
    void nextAvailableFolderName() {
        Map<String, LootCaseData> all = CaseDataManager.getAllCases();
        try {
            // Each round takes the returned id and then occupies it, so the next call must add the
            // next suffix: t_gem, then t_gem_1, then t_gem_2.
            for (String expected : new String[] {"t_gem", "t_gem_1", "t_gem_2"}) {
                assertEquals(expected, CaseDataManager.getNextAvailableCaseId("t_gem"));
                all.put(expected, new LootCaseData(expected, true));
            }
        } finally {
            // removeAll on the key set removes the matching entries from the shared case map
            // itself.
            all.keySet().removeAll(List.of("t_gem", "t_gem_1", "t_gem_2"));
        }
    }
}
