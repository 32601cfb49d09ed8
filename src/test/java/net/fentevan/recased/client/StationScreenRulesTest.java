/*
 * Drives the Casing Station screens through console lines on the shared game: creating a case from
 * the plus button and checking the id derived from its name, and scrolling both the editor's loot
 * grid and the case selection grid past their ends. Before each test the player's permission level
 * is recorded, level 4 is granted and the station opened; afterwards any open screen is closed and
 * the recorded level put back.
 */
package net.fentevan.recased.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fentevan.recased.TestGame;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.LootCaseData;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Casing Station screens: the id a new case gets from its name, and scroll clamping of both grids. */
class StationScreenRulesTest {
    /**
     * The player's highest permission level, found before op 4 so it can be restored after the
     * test.
     */
    int level;

    @BeforeEach
    void openStation() {
        ServerPlayer player = TestGame.get().player;
        level = 4;
        while (level > 0 && !player.hasPermissions(level)) level--;
        TestGame.exec("op 4", "useblock");
    }

    @AfterEach
    void close() {
        if (Minecraft.getInstance().screen != null) TestGame.exec("esc");
        TestGame.exec("op " + level);
    }

    /** Clicks the centre of the 16x16 thing drawn on the line that contains text. */
    static void clickOn(String text) {
        String line = TestGame.exec("screen").lines().filter(l -> l.contains(text)).findFirst().orElseThrow();
        // Takes the x,y pair after the last " at " on the line and adds 8 to each to hit the
        // centre of the 16x16 thing; for example "at 100,40" gives a click at 108 48.
        String[] xy = line.substring(line.lastIndexOf(" at ") + 4).split(" ")[0].split(",");
        TestGame.exec("click " + (Integer.parseInt(xy[0]) + 8) + " " + (Integer.parseInt(xy[1]) + 8));
    }

    @Test
    void newCaseIdComesFromTheName() throws Exception {
        Path file = TestGame.DIR.resolve("config/recased/cases/big_loot_.json");
        try {
            clickOn("widget Button \"+\"");
            // The expected file shows the id lowercased, with the run of two spaces becoming one
            // underscore and the ! another, while the display name keeps the typed text.
            TestGame.exec("click 225 50", "type Big  Loot!", "click 210 48");
            String json = Files.readString(file);
            assertTrue(json.contains("\"caseId\": \"big_loot_\"") && json.contains("\"displayName\": \"Big  Loot!\""), json);
        } finally {
            // Removes the file and the case held in memory, then rebuilds the registry so other
            // tests do not see the new case.
            Files.deleteIfExists(file);
            CaseDataManager.getAllCases().remove("big_loot_");
            DynamicItemRegistry.updateRegistry();
        }
    }

    static List<String> lootSlots() {
        // Keeps the screen lines of slots 2 to 37, which are 36 slots, and returns the text after
        // ": " on each.
        return TestGame.exec("screen").lines().filter(l -> l.matches("slot ([2-9]|[1-2]\\d|3[0-7]) .*"))
                .map(l -> l.substring(l.indexOf(": ") + 2)).toList();
    }

    @Test
    void editorGridScrollIsClamped() {
        clickOn("recased:potion_loot_case");
        List<String> top = lootSlots();
        // A large downward scroll must stop at the end, showing at least 28 filled slots; one more
        // tick changes nothing, and a large upward scroll returns exactly to the top view.
        TestGame.exec("scroll 240 100 -100");
        List<String> bottom = lootSlots();
        assertTrue(bottom.stream().filter(s -> !s.equals("empty")).count() >= 28, String.join("\n", bottom));
        assertNotEquals(top, bottom);
        TestGame.exec("scroll 240 100 -1");
        assertEquals(bottom, lootSlots());
        TestGame.exec("scroll 240 100 100");
        assertEquals(top, lootSlots());
    }

    @Test
    void selectionGridScrollIsClamped() {
        TestGame.exec("esc");
        // Twenty-five extra cases, added in memory only, push the plus cell below the three
        // visible rows; they are removed in the finally block.
        for (int i = 0; i < 25; i++) {
            LootCaseData data = new LootCaseData("t_sel_" + i, true);
            data.setDisplayName("Sel " + i);
            CaseDataManager.getAllCases().put(data.getCaseId(), data);
        }
        try {
            TestGame.exec("useblock");
            assertTrue(TestGame.exec("screen").contains("widget Button \"+\" hidden"), "the plus cell is below the 3 rows");
            TestGame.exec("scroll 240 100 -100");
            assertFalse(TestGame.exec("screen").contains("widget Button \"+\" hidden"));
            TestGame.exec("scroll 240 100 100");
            assertTrue(TestGame.exec("screen").contains("widget Button \"+\" hidden"));
        } finally {
            for (int i = 0; i < 25; i++) CaseDataManager.getAllCases().remove("t_sel_" + i);
        }
    }
}
