/*
 * Drives the running game through TestGame.exec command strings and checks the printed output. It
 * covers the station's permission check, the selection grid, the editor writing a case JSON file,
 * the case sync at login, and the crate packets. Each test keeps the held item and restores it
 * afterwards, closes any open screen and resets the op level. Tests that write a case file delete
 * it and reload the cases in a finally block, so later tests see the original set.
 */
package net.fentevan.recased;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.LootCaseData;
import net.fentevan.recased.data.LootItemData;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.fentevan.recased.network.*;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Jobs 15 to 19: the Casing Station, its screens, the case sync and the crate packets. */
class CasingStationJobsTest {
    /**
     * The folder the editor and the crate packets write case files into; read parses them back
     * with Gson.
     */
    private static final Path CASES = TestGame.DIR.resolve("config/recased/cases");
    private Game game;
    /**
     * Captured before each test and put back into the selected hotbar slot afterwards, because
     * tests give and click items.
     */
    private ItemStack held;

    @BeforeEach
    void keepHeld() {
        game = TestGame.get();
        held = game.player.getMainHandItem();
    }

    @AfterEach
    void restore() {
        // Closes a screen only when one is open, so esc is never sent with nothing to close.
        if (Minecraft.getInstance().screen != null) TestGame.exec("esc");
        // Drops the player's permission, so every test starts without it and has to raise it
        // itself.
        TestGame.exec("op 0");
        game.player.getInventory().setItem(game.player.getInventory().selected, held);
    }

    /** Removes a case file the test wrote and reads the cases folder again. */
    private static void dropCase(Path file) throws Exception {
        Files.deleteIfExists(file);
        // Reloads the case map from the folder first, then refreshes the item registry, so the
        // deleted case disappears from both.
        CaseDataManager.loadAllCases();
        DynamicItemRegistry.updateRegistry();
    }

    private static LootCaseData read(Path file) throws Exception {
        return new Gson().fromJson(Files.readString(file), LootCaseData.class);
    }

    @Test
    void stationOpensSelectionOnlyWithThePermissionLevel() {
        // Level 1 is refused and level 2 opens the selection menu, so level 2 is the threshold.
        assertFalse(TestGame.exec("op 1", "useblock").contains("menu open"));
        assertTrue(TestGame.exec("op 2", "useblock").contains("menu open: recased:case_selection_menu"));
    }

    @Test
    void selectionListsCustomCasesFirstThenStandardThenPlusAndOpensTheEditor() {
        String grid = TestGame.exec("op 2", "useblock", "screen");
        // Cells of 18 pixels from 151,70: the custom case, the seven standard cases, then "+".
        for (String cell : List.of("\"Old Case\" recased:case_texture=1.0 at 151,70", "\"Weapon Loot Case\" at 169,70",
                "\"Armor Loot Case\" at 277,70", "\"+\" at 295,70")) assertTrue(grid.contains(cell), grid);
        // A click opens the editor for that case: the custom case with its saved entries, the weapon case with
        // the entries built for its type.
        String editor = TestGame.exec("click 155 74", "screen");
        // The first cell (151,70) was clicked, and the editor carries that case's id, "old_case".
        assertTrue(editor.contains("menu open: recased:casing_station_menu") && editor.contains("CustomCaseID:\"old_case\""), editor);
        assertTrue(editor.contains("text \"Old Case\"") && editor.contains("1 minecraft:emerald {} \"item.minecraft.emerald\" at 169,69"), editor);
        // Reopens the station and clicks the second cell, 18 pixels right of the first, which
        // holds the weapon case.
        editor = TestGame.exec("esc", "useblock", "click 173 74", "screen");
        assertTrue(editor.contains("slot 0 at 177,43: 1 recased:weapon_loot_case") && editor.contains("minecraft:netherite_sword"), editor);
    }

    @Test
    void editorSavesANewCaseFileAndSyncs() throws Exception {
        Path file = CASES.resolve("test_box.json");
        try {
            TestGame.exec("op 2", "give minecraft:diamond 3", "useblock", "click 297 72", "click 225 48", "type Test Box",
                    "click 198 50", "click 198 50"); // "+", name, texture 1 -> 3
            // The diamond from the inventory; min up, max up twice, chance up, apply.
            TestGame.exec("click 155 224", "click 172 146", "click 198 146", "click 198 146", "click 248 146", "click 296 141");
            // The save button: the expected output fixes the order as save to the server, the sync
            // back to the client, then the menu closing.
            String out = TestGame.exec("click 204 42");
            assertTrue(out.contains("packet: recased:save_custom_case -> server\npacket: recased:sync_cases -> client\nmenu close"), out);
            LootCaseData data = read(file);
            LootItemData e = data.getItems().get(0);
            // All fields are joined into one string, so a failure shows every value at once.
            assertEquals("Test Box 3 minecraft:diamond 2 3 31.0 rare", data.getDisplayName() + " " + data.getTextureId() + " "
                    + e.getItemId() + " " + e.getMinAmount() + " " + e.getMaxAmount() + " " + e.getDropChance() + " " + e.getRarity());
        } finally {
            dropCase(file);
        }
    }

    @Test
    void loginSendsEveryCaseAndTheClientReplacesItsSet() {
        // Kept so the finally block can resend the original case set.
        String before = CaseDataManager.getNetworkPayload();
        try {
            assertTrue(TestGame.exec("join Bob").contains("packet: recased:sync_cases -> client"));
            // A sync carrying only case "x" leaves exactly that key, which shows the client
            // replaces its whole set rather than merging.
            PacketDistributor.sendToPlayer(game.player, new SyncCasesPacket("{\"x\": {\"caseId\": \"x\", \"isCustom\": true, \"items\": []}}"));
            assertEquals(Set.of("x"), CaseDataManager.getAllCases().keySet());
        } finally {
            // Removes the joined player, so later tests see only the main player.
            game.server.getPlayerList().removeIf(p -> p != game.player);
            PacketDistributor.sendToPlayer(game.player, new SyncCasesPacket(before));
        }
    }

    @Test
    void cratePacketsCheckThePermissionSaveTheFileAndSync() throws Exception {
        Path file = CASES.resolve("crate_test.json");
        // Standard output is captured so the sync messages printed during the five packets can be
        // counted.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            TestGame.exec("op 1");
            PacketDistributor.sendToServer(new CreateNewCratePacket("Crate Test"));
            // At op level 1 the create packet writes no file.
            assertFalse(Files.exists(file));
            TestGame.exec("op 2");
            System.setOut(new PrintStream(printed, true));
            PacketDistributor.sendToServer(new CreateNewCratePacket("Crate Test"),
                    new AddItemToCratePacket("crate_test", new ItemStack(Items.SPRUCE_PLANKS)),
                    new UpdateCratePacket("crate_test", List.of("minecraft:diamond", "minecraft:emerald")),
                    new AddItemToCratePacket("crate_test", new ItemStack(Items.STRING)),
                    new RemoveItemFromCratePacket("crate_test", new ItemStack(Items.EMERALD)));
            System.setOut(out);
            // The limit of -1 keeps trailing empty parts, so the part count minus one equals the
            // number of markers even when the output ends with one; five packets produced five
            // syncs.
            assertEquals(5, printed.toString().split("sync_cases -> client", -1).length - 1, printed.toString());
            LootCaseData data = read(file);
            // The planks are replaced by the update's diamond and emerald, then string is added
            // and emerald removed, leaving diamond and string.
            assertEquals("Crate Test [minecraft:diamond, minecraft:string]",
                    data.getDisplayName() + " " + data.getItems().stream().map(LootItemData::getItemId).toList());
        } finally {
            // Restores the stream here too, in case an assertion fails while output is still
            // redirected.
            System.setOut(out);
            dropCase(file);
        }
    }
}
