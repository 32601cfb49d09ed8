/*
 * Checks the /listitems command, with and without a type argument, the tooltip lines and the
 * creative tab's contents, all through the text TestGame.exec prints. Tests that change config
 * values or the case map save the old values and restore them in finally blocks, so the shared
 * game is left as found.
 */
package net.fentevan.recased;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.LootCaseData;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Jobs 8 to 11: the two /listitems commands, the tooltip lines, the creative tab. */
class CommandAndTooltipJobsTest {
    /**
     * Keeps the output lines starting with prefix; an empty prefix keeps every line.
     */
    private static List<String> lines(String out, String prefix) {
        return Arrays.stream(out.split("\n")).filter(l -> l.startsWith(prefix)).toList();
    }

    @Test
    void job8ListItemsPrintsOneLinePerTypeWithAtMost15Paths() {
        List<String> types = lines(TestGame.exec("/listitems"), "chat: Type: ");
        assertEquals(List.of("weapon", "tool", "armor", "arrow", "potion", "enchantment", "food"),
                types.stream().map(l -> l.split(" ")[2]).toList());
        String tool = types.get(1);
        List<ResourceLocation> tools = DynamicItemRegistry.getItemsByType("tool");
        // The part before " ... " must hold exactly 15 comma-separated paths, the cap before the
        // remainder is summarized.
        assertEquals(15, tool.substring(0, tool.indexOf(" ... ")).split(", ").length, tool);
        assertTrue(tool.startsWith("chat: Type: tool - Items: " + tools.get(0).getPath() + ", "), tool);
        // The count in the summary is the tool list's size minus the 15 shown.
        assertTrue(tool.endsWith(" ... and " + (tools.size() - 15) + " more."), tool);
        assertFalse(types.get(0).contains(" more."), "12 weapons fit");
    }

    @Test
    void job9ListItemsOfATypePrintsEveryIdOrThatNoneWasFound() {
        assertEquals(DynamicItemRegistry.getItemsByType("food").stream().map(id -> "chat: - " + id).toList(),
                lines(TestGame.exec("/listitems food"), "chat: - "));
        // An unknown type prints only the not-found message, in German, with no item lines.
        assertEquals("chat: Keine Items für den Typ 'special' gefunden!\n", TestGame.exec("/listitems special"));
    }

    @Test
    void job10TooltipsShowRarityAndTypeUnlessSwitchedOffOrExcludedAndCaseIdWhenAdvanced() {
        TestGame.exec("give minecraft:diamond_sword");
        List<? extends String> excluded = ConfigHandler.SERVER.excludedItems.get();
        boolean shown = ConfigHandler.CLIENT.showRarityInTooltip.get();
        try {
            ConfigHandler.CLIENT.showRarityInTooltip.set(true);
            // With the switch on, the rarity and type lines follow the item name; the next two
            // cases show that turning it off or excluding the item each removes both lines.
            assertEquals("item.minecraft.diamond_sword\nRarity: Epic\nType: Weapon\n", TestGame.exec("tooltip"));
            ConfigHandler.CLIENT.showRarityInTooltip.set(false);
            assertEquals("item.minecraft.diamond_sword\n", TestGame.exec("tooltip"));
            ConfigHandler.CLIENT.showRarityInTooltip.set(true);
            ConfigHandler.SERVER.excludedItems.set(List.of("minecraft:diamond_sword"));
            assertEquals("item.minecraft.diamond_sword\n", TestGame.exec("tooltip"));
            ConfigHandler.SERVER.excludedItems.set(excluded);
            String tab = TestGame.exec("tab");
            // Cuts the tab listing just before ". Old Case" and removes everything up to the last
            // newline, leaving the start of that entry's line, which take uses to pick it.
            TestGame.exec("take " + tab.substring(0, tab.indexOf(". Old Case")).replaceAll("(?s).*\n", ""));
            // The case id appears only in the advanced tooltip.
            assertTrue(TestGame.exec("tooltip advanced").contains("\nCase ID: old_case\n"));
            assertFalse(TestGame.exec("tooltip").contains("Case ID"));
        } finally {
            ConfigHandler.CLIENT.showRarityInTooltip.set(shown);
            ConfigHandler.SERVER.excludedItems.set(excluded);
            TestGame.get().player.getInventory().setItem(TestGame.get().player.getInventory().selected, ItemStack.EMPTY);
        }
    }

    @Test
    void job11CreativeTabHasTheStandardAndCustomCasesAndTheStation() {
        TestGame.get();
        LootCaseData special = new LootCaseData("special", false);
        special.setDisplayName("Special Case");
        // A non-custom case is put straight into the map and removed again in finally.
        CaseDataManager.getAllCases().put("special", special);
        boolean disabled = ConfigHandler.SERVER.disableStandardCrates.get();
        try {
            // Each tab line holds the name between its first space and " | ".
            List<String> names = lines(TestGame.exec("tab"), "").stream().map(l -> l.substring(l.indexOf(' ') + 1, l.indexOf(" | "))).toList();
            // Seven standard cases, the two custom cases and the station make 10.
            assertEquals(10, names.size(), names.toString());
            assertEquals(List.of("Tool Loot Case", "Arrow Loot Case", "Potion Loot Case", "Enchantment Loot Case", "Food Loot Case",
                    "Armor Loot Case", "Weapon Loot Case"), names.subList(0, 7));
            // The two custom cases are checked with containsAll because their order is not fixed.
            assertTrue(names.subList(7, 9).containsAll(List.of("Old Case", "Special Case")), names.toString());
            assertEquals("Casing Station", names.get(9));
            ConfigHandler.SERVER.disableStandardCrates.set(true);
            String tab = TestGame.exec("tab");
            assertFalse(tab.contains("Loot Case"), tab);
            // With standard crates disabled, no "Loot Case" entry remains, while the custom cases,
            // shown as recased:custom_loot_case, and the station stay.
            assertTrue(tab.contains("Old Case") && tab.contains("Special Case | 1 recased:custom_loot_case") && tab.contains("Casing Station"), tab);
        } finally {
            ConfigHandler.SERVER.disableStandardCrates.set(disabled);
            CaseDataManager.getAllCases().remove("special");
        }
    }
}
