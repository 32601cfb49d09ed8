/*
 * Opens loot cases through TestGame commands and reads the drawn screen as text to check the item
 * list, the rarity order, scrolling, the spin, and where the reward goes. Two regular expressions
 * pull slot items and rarity fill colours out of the screen dump. The multiplayer test restarts
 * the game in multiplayer mode and switches back in finally.
 */
package net.fentevan.recased;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Jobs 12 and 13: the loot case screen, the spin and the reward. */
class OpenCaseJobsTest {
    /**
     * FILL captures a fill's top y and its colour after the FF prefix; SLOT captures an item's
     * path and components from a slot line.
     */
    private static final Pattern FILL = Pattern.compile("fill \\d+,(\\d+) to \\d+,\\d+ #FF(\\w+)"), SLOT = Pattern.compile("slot \\d+ at [\\d,]+(?: hovered)?: 1 minecraft:(\\w+ \\{.*\\}) \"");
    /**
     * A colour's index in this list is used as its rarity rank, so sorted indices mean sorted
     * rarity.
     */
    private static final List<String> RARITY_COLORS = List.of("AAAAAA", "55FF55", "AA00AA", "FFD700");

    private static List<String> all(Pattern p, String screen) {
        List<String> found = new ArrayList<>();
        // Collects each match's last group; FILL matches count only when their top y is at least
        // 118.
        for (Matcher m = p.matcher(screen); m.find();) if (p != FILL || Integer.parseInt(m.group(1)) >= 118) found.add(m.group(m.groupCount()));
        return found;
    }

    private static void clear(Inventory inv) {
        for (int i = 0; i < inv.getContainerSize(); i++) inv.setItem(i, ItemStack.EMPTY);
    }

    @Test
    void job12UseOpensTheCaseListingItsTypesItemsSortedByRarityWithoutExcludedOnes() {
        TestGame.get();
        List<? extends String> excluded = ConfigHandler.SERVER.excludedItems.get();
        // Cake is excluded so the test can check that it is left out of the food case.
        ConfigHandler.SERVER.excludedItems.set(List.of("minecraft:cake"));
        try {
            String open = TestGame.exec("give recased:food_loot_case", "use");
            assertTrue(open.contains("menu open: recased:loot_case_menu \"Food Loot Case\"\nsound: minecraft:block.chest.open"), open);
            String screen = TestGame.exec("screen");
            assertTrue(screen.contains("text \"Food Loot Case\""), screen);
            List<String> shown = all(SLOT, screen).stream().map(s -> s.split(" ")[0]).sorted().toList();
            // The sorted paths on screen must equal the food type's sorted paths, so every food
            // item is shown and nothing else.
            assertEquals(DynamicItemRegistry.getItemsByType("food").stream().map(ResourceLocation::getPath).sorted().toList(), shown);
            assertTrue(shown.contains("apple") && !shown.contains("cake"), shown.toString());
            List<Integer> ranks = all(FILL, screen).stream().map(RARITY_COLORS::indexOf).toList();
            assertEquals(ranks.stream().sorted().toList(), ranks);
            // The list has to start at rank 0 and end at rank 3.
            assertEquals(List.of(0, 3), List.of(ranks.get(0), ranks.get(ranks.size() - 1)), "commons first, legendary last");
            TestGame.exec("esc", "give recased:arrow_loot_case", "use");
            // Index 9 is the first slot of the second row, since each row has nine slots.
            String row2 = all(SLOT, TestGame.exec("screen")).get(9);
            TestGame.exec("scroll 240 150 -1");
            // One notch of the wheel scrolls exactly one row, moving that slot to index 0.
            assertEquals(row2, all(SLOT, TestGame.exec("screen")).get(0), "the wheel scrolls one row");
        } finally {
            ConfigHandler.SERVER.excludedItems.set(excluded);
            DynamicItemRegistry.updateRegistry(); // use refreshed it with the exclusion
            TestGame.exec("esc");
            clear(TestGame.get().player.getInventory());
        }
    }

    @Test
    void job13SpinGivesTheCenterItemIntoTheInventoryAndUsesOneCase() {
        Inventory inv = TestGame.get().player.getInventory();
        clear(inv);
        try {
            // Two cases are given so that using one leaves a countable remainder; the click starts
            // the spin.
            TestGame.exec("give recased:tool_loot_case 2", "use", "click 240 107");
            String screen = TestGame.exec("screen");
            // Splitting on item lines counts nine items drawn in the center row.
            assertEquals(9, screen.split("\nitem 1 minecraft:").length - 1, "the center row is filled: " + screen);
            String spin = TestGame.exec("wait 9");
            // More than 20 parts means more than 20 tick sounds played during the spin.
            assertTrue(spin.split("sound: minecraft:block.note_block.xylophone").length > 20, spin);
            assertFalse(spin.contains("select_final_reward"), "the spin lasts about ten seconds");
            String end = TestGame.exec("wait 1.5");
            assertTrue(end.contains("packet: recased:select_final_reward -> server"), end);
            // The finish sound must be one of four sounds.
            assertTrue(end.matches("(?s).*sound: minecraft:(entity.experience_orb.pickup|entity.player.levelup|item.totem.use|ui.toast.challenge_complete)\n.*"), end);
            // The item drawn at 230,70 is the center item, compared with the reward below.
            Matcher center = Pattern.compile("item (1 minecraft:\\S+ \\{.*?\\}) \\S+ at 230,70").matcher(TestGame.exec("screen"));
            assertTrue(center.find());
            TestGame.exec("esc");
            assertEquals("1 recased:tool_loot_case {}", inv.getItem(0).toString());
            // The reward in slot 1 is the center item, and one case was used.
            assertEquals(center.group(1), inv.getItem(1).toString(), "the center item is the reward");
            assertEquals("tool", DynamicItemRegistry.getTypeForItem(inv.getItem(1).getItem()));
        } finally {
            TestGame.exec("esc");
            clear(inv);
        }
    }

    @Test
    void job13MultiplayerDropsTheRewardAsAnItemEntity() {
        // Restarts the game in multiplayer mode, and finally switches back.
        Game game = TestGame.restart(true);
        try {
            game.exec("give recased:tool_loot_case 2");
            game.exec("use");
            game.exec("click 240 107");
            game.exec("wait 10.5");
            String inv = game.exec("inv");
            // The reward appears as an item entity in the world rather than in slot 1.
            assertTrue(inv.contains("slot 0: 1 recased:tool_loot_case {}\nitem entity: 1 minecraft:"), inv);
            assertFalse(inv.contains("slot 1:"), inv);
        } finally {
            TestGame.restart(false);
        }
    }
}
