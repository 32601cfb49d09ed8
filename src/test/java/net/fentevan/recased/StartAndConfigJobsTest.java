/*
 * Checks what the mod does at start, on the one game shared through TestGame: the ids it
 * registers, the config files it writes, the two one-time migrations of the old TOML and JSON
 * files, reading case files, the textures list and item classification. Each test calls
 * TestGame.get first, so the game and its migrated config folder exist before any file is read.
 * Tests that change the server config or the cases folder go through withServerValue or a
 * try/finally that puts the files back and restarts, so later tests see the first start's state
 * again. console captures what a restart prints, which is how log lines are checked.
 */
package net.fentevan.recased;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

/** Jobs 1 to 7: start, config files, the two migrations, case files, textures list, classification. */
class StartAndConfigJobsTest {
    /**
     * Client files and migration leftovers sit in the game folder's config folder, while the
     * server file lives under the world's serverconfig folder, which each restart reads again.
     */
    static final Path CONFIG = TestGame.DIR.resolve("config"), SERVER_TOML = TestGame.DIR.resolve("world/serverconfig/recased-server.toml");

    /** What the runnable printed to standard output and to the log (standard error). */
    static String console(Runnable r) {
        // Both real streams are saved first so the finally block can restore them even when the
        // runnable throws an assertion error; without that, every later print would keep going
        // into this buffer.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush pushes each println into buf at once, and standard output and standard error
        // share this one stream, so their lines appear in the returned text in the order they were
        // printed.
        PrintStream p = new PrintStream(buf, true);
        System.setOut(p);
        System.setErr(p);
        try {
            r.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // Decoded with the platform default charset, the same one the PrintStream used, since
        // neither was given a charset.
        return buf.toString();
    }

    /** Edits `key = value` in the world's server config, restarts, runs the body, then restores the file and restarts. */
    static void withServerValue(String key, String value, Runnable body) throws IOException {
        TestGame.get();
        String saved = Files.readString(SERVER_TOML);
        // The (?m) flag makes ^ and $ match at each line, so only the first line made of optional
        // spaces, the key and " = " is rewritten; group 1 keeps that prefix, and quoteReplacement
        // stops a $ or backslash in the value from being read as a group reference. Example:
        // "caseCreationPermissionLevel = 2" with value 0 becomes "caseCreationPermissionLevel =
        // 0".
        String edited = saved.replaceFirst("(?m)^(\\s*" + key + " = ).*$", "$1" + Matcher.quoteReplacement(value));
        // Fails when no line held the key or it already had this value, since the restart would
        // then test nothing new.
        assertNotEquals(saved, edited, key);
        Files.writeString(SERVER_TOML, edited);
        try {
            // The server reads its config only when it starts, so the edit takes effect through
            // this restart.
            TestGame.restart(false);
            body.run();
        } finally {
            // The file is restored and the server restarted even when the body fails, so later
            // tests see the unedited config.
            Files.writeString(SERVER_TOML, saved);
            TestGame.restart(false);
        }
    }

    /**
     * Counts the registry's keys in the recased namespace, whatever their path.
     */
    private static long ours(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("recased")).count();
    }

    @Test
    void job1StartRegistersTheModAndSyncsCasesAtLogin() throws Exception {
        TestGame.get();
        assertEquals(9, ours(BuiltInRegistries.ITEM)); // 8 cases and the station's item
        assertEquals(1, ours(BuiltInRegistries.BLOCK));
        assertEquals(1, ours(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(3, ours(BuiltInRegistries.MENU));
        assertEquals(1, ours(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertEquals(1, ours(BuiltInRegistries.POINT_OF_INTEREST_TYPE));
        assertEquals(1, ours(BuiltInRegistries.VILLAGER_PROFESSION));
        assertEquals(1, ours(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
        // PAYLOADS is a private static map, so it is opened by reflection and read with get(null);
        // ten of its keys must start with recased:.
        Field payloads = PacketDistributor.class.getDeclaredField("PAYLOADS");
        payloads.setAccessible(true);
        assertEquals(10, ((Map<?, ?>) payloads.get(null)).keySet().stream().filter(id -> id.toString().startsWith("recased:")).count());
        assertTrue(TestGame.exec("trades").contains("recased:cases_profession:")); // @EventBusSubscriber ModEvents
        assertNotNull(CaseDataManager.getCase("old_case")); // common setup
        assertEquals("weapon/epic", classOf("diamond_sword")); // load complete
        // The login sync is checked on the output of a fresh restart, because the first start
        // happened before any capture began.
        String start = console(() -> TestGame.restart(false));
        assertTrue(start.contains("packet: recased:sync_cases -> client"), start);
    }

    @Test
    void job2ConfigFilesHaveDefaultsAndCommentsAndAnEditAppliesAtTheNextStart() throws IOException {
        TestGame.get();
        String client = Files.readString(CONFIG.resolve("recased-client.toml")), server = Files.readString(SERVER_TOML);
        // Both files must carry the comment lines written with their options, not only the option
        // values.
        assertTrue(client.contains("#If true, the Rarity and Type") && client.contains("showRarityInTooltip = "), client);
        assertTrue(server.contains("#Minimum operator permission level") && server.contains("caseCreationPermissionLevel = 2"), server);
        assertTrue(server.contains("enableCasingStationGUI = true"), "seeded from defaultconfigs (the default is false)");
        assertFalse(TestGame.exec("useblock").contains("menu open"), "level 2 is needed");
        // Lowering the level to 0 lets the same block use open the selection menu; esc closes it
        // before the config is restored.
        withServerValue("caseCreationPermissionLevel", "0",
                () -> assertTrue(TestGame.exec("useblock", "esc").contains("menu open: recased:case_selection_menu")));
    }

    @Test
    void job3OldTomlIsSplitIntoClientAndDefaultServerFilesAndRenamed() throws IOException {
        TestGame.get();
        // The old TOML is kept under a .migrated name rather than deleted, and its client value
        // lands in recased-client.toml.
        assertFalse(Files.exists(CONFIG.resolve("recased.toml")));
        assertTrue(Files.exists(CONFIG.resolve("recased.toml.migrated")));
        assertTrue(Files.readString(CONFIG.resolve("recased-client.toml")).contains("showRarityInTooltip = true"));
        // The server part is written to defaultconfigs, not into the world; the renamed villager
        // key and the client option must both be absent from it.
        String defaults = Files.readString(TestGame.DIR.resolve("defaultconfigs/recased-server.toml"));
        assertTrue(defaults.contains("enableCasingStationGUI = true") && defaults.contains("allowSellingCustomCases = false"), defaults);
        assertFalse(defaults.contains("enableVillagerTrades") || defaults.contains("showRarityInTooltip"), defaults);
    }

    @Test
    void job4OldJsonBecomesOneCaseFileWithTheSpecialAmounts() throws IOException {
        TestGame.get();
        // Like the TOML, the old JSON is kept under a new name, .old, and its custom case becomes
        // one file named after the case id.
        assertFalse(Files.exists(CONFIG.resolve("cases_config.json")));
        assertTrue(Files.exists(CONFIG.resolve("cases_config.json.old")));
        JsonObject c = JsonParser.parseString(Files.readString(CONFIG.resolve("recased/cases/old_case.json"))).getAsJsonObject();
        assertEquals("Old Case", c.get("displayName").getAsString());
        assertTrue(c.get("isCustom").getAsBoolean() && c.get("enableVillagerTrade").getAsBoolean());
        JsonArray items = c.getAsJsonArray("items");
        assertEquals(2, items.size());
        JsonObject diamond = items.get(0).getAsJsonObject(), emerald = items.get(1).getAsJsonObject();
        // minAmount and maxAmount are printed as raw JSON elements, so the text holds plain
        // numbers: diamond had the special amount "2-5" and gets 2 to 5, while emerald had none
        // and gets 1-1.
        assertEquals("minecraft:diamond 2-5", diamond.get("itemId").getAsString() + " " + diamond.get("minAmount") + "-" + diamond.get("maxAmount"));
        assertEquals("minecraft:emerald 1-1", emerald.get("itemId").getAsString() + " " + emerald.get("minAmount") + "-" + emerald.get("maxAmount"));
    }

    @Test
    void job5CaseFilesAreReadAtServerStartWithDefaultsExtractedAndBrokenFilesSkipped() throws IOException {
        TestGame.get();
        // Moving the folder away makes the next start find no cases folder, so it extracts the
        // bundled case files such as special.json, and old_case, which came only from the
        // migration, is then absent.
        Path cases = CONFIG.resolve("recased/cases"), saved = CONFIG.resolve("recased/cases-saved");
        Files.move(cases, saved);
        try {
            TestGame.restart(false);
            assertTrue(Files.exists(cases.resolve("special.json")));
            assertNotNull(CaseDataManager.getCase("special"));
            assertNull(CaseDataManager.getCase("old_case"));
            // A truncated JSON file: the restart must log it by name and still load the other
            // files.
            Files.writeString(cases.resolve("broken.json"), "{\"caseId\": ");
            String log = console(() -> TestGame.restart(false));
            assertTrue(log.contains("Failed to load case file: broken.json"), log);
            assertNotNull(CaseDataManager.getCase("special"));
        } finally {
            // The extracted folder, broken.json included, is deleted before the saved one is moved
            // back, because the move fails when the target exists.
            TestGame.delete(cases);
            Files.move(saved, cases);
            TestGame.restart(false);
        }
    }

    @Test
    void job6TexturesListHasIds1To8AndItsHighestIdBoundsTheEditorsArrows() throws IOException {
        TestGame.get();
        JsonObject textures = JsonParser.parseString(Files.readString(CONFIG.resolve("recased/textures.json"))).getAsJsonObject();
        // The keys come back as strings and must be exactly 1 to 8.
        assertEquals(Set.of("1", "2", "3", "4", "5", "6", "7", "8"), textures.keySet());
        try {
            TestGame.exec("op 2", "useblock", "click 155 74"); // the first case of the grid: Old Case, texture 1
            // Nine clicks from texture 1 would pass 8 if nothing stopped them; the stack ending at
            // 8 shows the arrow stops at the highest id in the list.
            for (int i = 0; i < 9; i++) TestGame.exec("click 198 51"); // the right texture arrow
            String screen = TestGame.exec("screen");
            assertTrue(screen.contains("CustomCaseID:\"old_case\",CustomTextureID:8}"), screen);
        } finally {
            // Closes the editor and sets the operator level back to 0 even on failure, because the
            // next test must start from the same state.
            TestGame.exec("esc", "op 0");
        }
    }

    @Test
    void job7EveryItemIsClassifiedByTheRulesAndExcludedItemsAreLeftOut() throws IOException {
        TestGame.get();
        assertEquals("weapon/epic", classOf("diamond_sword")); // item class
        assertEquals("weapon/epic", classOf("end_crystal")); // override
        assertEquals("armor/rare", classOf("iron_chestplate")); // armor material
        assertEquals("food/legendary", classOf("enchanted_golden_apple")); // food component
        // dirt has an empty type, so the result starts with the slash.
        assertEquals("/common", classOf("dirt"));
        // Excluding the item empties its type and makes its rarity null, shown as "null" after the
        // slash, while other weapons stay listed.
        withServerValue("excludedItems", "[\"minecraft:diamond_sword\"]", () -> {
            assertEquals("/null", classOf("diamond_sword"));
            assertFalse(DynamicItemRegistry.getItemsByType("weapon").contains(ResourceLocation.parse("diamond_sword")));
            assertTrue(DynamicItemRegistry.getItemsByType("weapon").contains(ResourceLocation.parse("iron_sword")));
        });
        // After the config is restored and the server restarted, the exclusion no longer applies.
        assertEquals("weapon/epic", classOf("diamond_sword"));
    }

    /**
     * Joins type and rarity as "type/rarity": an empty type gives "/rarity" and a null rarity
     * prints as "null".
     */
    private static String classOf(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        return DynamicItemRegistry.getTypeForItem(item) + "/" + DynamicItemRegistry.determineRarity(new ItemStack(item));
    }
}
