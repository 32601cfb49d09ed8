/*
 * Checks LootCaseMenu reward amounts, random durability and scroll clamping. Each menu wraps a
 * 36-slot container for the test player and opens either a case type by name or case "t_menu",
 * which is put into CaseDataManager just before the menu is built and removed after each test.
 * Most checks sample the center row over many random fills and spin steps and compare the counts
 * or damage values they see.
 */
package net.fentevan.recased.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import net.fentevan.recased.TestGame;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.LootCaseData;
import net.fentevan.recased.data.LootItemData;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Reward amounts, random durability and scroll clamping of the loot case menu. */
class LootCaseMenuRulesTest {
    static final String CASE = "t_menu";

    @BeforeAll
    static void start() {
        TestGame.get();
    }

    @AfterEach
    void removeCase() {
        // Removing the case after every test keeps one test's entries out of the next test's
        // menus.
        CaseDataManager.getAllCases().remove(CASE);
    }

    static LootCaseMenu menu(String type) {
        return new LootCaseMenu(ModMenuTypes.LOOT_CASE_MENU.get(), 0, new SimpleContainer(36), type, TestGame.get().player);
    }

    static LootCaseMenu caseMenu(LootItemData... items) {
        // The case must be in CaseDataManager before menu(CASE) builds the menu, so put comes
        // first.
        LootCaseData data = new LootCaseData(CASE, true);
        for (LootItemData item : items) data.addItem(item);
        CaseDataManager.getAllCases().put(CASE, data);
        return menu(CASE);
    }

    static String id(ItemStack stack) {
        // String.valueOf turns a null registry key into "null" rather than throwing.
        return String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    /** Item id to the counts seen in the center row over many fills and spin steps. */
    static Map<String, Set<Integer>> counts(LootCaseMenu m, int rounds, boolean fill) {
        // With fill, each round records all 9 center slots and then slot 8 after each of 5 spin
        // steps, so 60 rounds give 60 × 14 = 840 samples. TreeSet dedupes the counts, and equals
        // against Set.of works across set types.
        Map<String, Set<Integer>> seen = new HashMap<>();
        Consumer<ItemStack> add = s -> seen.computeIfAbsent(id(s), k -> new TreeSet<>()).add(s.getCount());
        for (int r = 0; r < rounds; r++) {
            if (fill) {
                m.fillCenterSlotsRandomly();
                for (int i = 0; i < 9; i++) add.accept(m.getCenterSlotStack(i));
            }
            for (int i = 0; i < 5; i++) {
                m.scrollCenterSlots();
                add.accept(m.getCenterSlotStack(8));
            }
        }
        return seen;
    }

    static <T> void with(ModConfigSpec.ConfigValue<T> value, T set, Runnable body) {
        // The old value is restored in finally, so a failing assertion in body still leaves the
        // config as it was.
        T before = value.get();
        value.set(set);
        try {
            body.run();
        } finally {
            value.set(before);
        }
    }

    @Test
    void caseDataAmountsComeBeforeOverrides() {
        // Diamond 2-5 must show every count in between, emerald 7-7 only 7, and iron ingot with
        // min 4 above max 1 only 4. String's case entry of 1 must win over the override of 32 seen
        // in the next test.
        LootCaseMenu m = caseMenu(new LootItemData("minecraft:diamond", 2, 5, 10f),
                new LootItemData("minecraft:emerald", 7, 7, 10f), new LootItemData("minecraft:iron_ingot", 4, 1, 10f),
                new LootItemData("minecraft:string", 1, 1, 10f));
        Map<String, Set<Integer>> seen = counts(m, 60, true);
        assertEquals(Set.of(2, 3, 4, 5), seen.get("minecraft:diamond"));
        assertEquals(Set.of(7), seen.get("minecraft:emerald"));
        assertEquals(Set.of(4), seen.get("minecraft:iron_ingot"), "min above max gives min");
        assertEquals(Set.of(1), seen.get("minecraft:string"), "the case entry wins over string's override");
    }

    @Test
    void overrideAmountsWithoutCaseData() {
        // Bare names and a namespaced id are mixed, so both forms are expected to exclude. Only
        // stick and string may then appear.
        with(ConfigHandler.SERVER.excludedItems, List.of("arrow", "tipped_arrow", "minecraft:spectral_arrow"), () -> {
            // Without fill only spin steps are sampled: 40 × 5 = 200 stacks.
            Map<String, Set<Integer>> seen = counts(menu("arrow"), 40, false);
            assertEquals(Set.of("minecraft:stick", "minecraft:string"), seen.keySet());
            assertEquals(Set.of(32), seen.get("minecraft:string"));
            assertTrue(seen.get("minecraft:stick").stream().allMatch(c -> c >= 16 && c <= 64), seen.toString());
        });
    }

    @Test
    void foodAmountsByRarity() {
        LootCaseMenu m = menu("food");
        // Allowed count ranges for common, rare, epic and legendary, in the order of names.
        int[][] ranges = {{16, 64}, {8, 32}, {4, 16}, {1, 8}};
        List<String> names = List.of("common", "rare", "epic", "legendary");
        // Mins start at 99 and maxes at 0, so the first sample of each rarity sets both.
        int[] min = {99, 99, 99, 99}, max = new int[4];
        for (int step = 0; step < 1200; step++) {
            m.scrollCenterSlots();
            ItemStack s = m.getCenterSlotStack(8);
            if (id(s).equals("minecraft:cake")) {
                assertEquals(1, s.getCount(), "no food component: count kept");
                continue;
            }
            // A rarity outside the four names gives index -1 and fails with an array index
            // exception.
            int r = names.indexOf(DynamicItemRegistry.determineRarity(s, "food"));
            min[r] = Math.min(min[r], s.getCount());
            max[r] = Math.max(max[r], s.getCount());
        }
        for (int r = 0; r < 4; r++) {
            assertTrue(min[r] >= ranges[r][0] && max[r] <= ranges[r][1], names.get(r) + " " + min[r] + "-" + max[r]);
            // Each range must be used beyond the next rarity's range. For example, common must
            // reach above 32, and legendary must go below 4, epic's lower bound.
            assertTrue(r == 3 ? min[r] < 4 : max[r] > ranges[r + 1][1], names.get(r) + " spans its range: " + min[r] + "-" + max[r]);
        }
    }

    @Test
    void spinStepsEndWithoutATieredItem() {
        // "odd" holds one entry with an unknown rarity and chance 0; "none" names a case that does
        // not exist.
        LootCaseMenu odd = caseMenu(new LootItemData("minecraft:stick", 1, 1, 0f, "mythic")), none = menu("t_no_such_case");
        // The preemptive timeout fails the test if a spin step never returns for either menu.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            odd.scrollCenterSlots();
            none.scrollCenterSlots();
        });
        assertEquals("minecraft:stick", id(odd.getCenterSlotStack(8)), "an unknown rarity rolls as common");
        assertTrue(none.getCenterSlotStack(8).isEmpty());
    }

    /**
     * Five fills of nine slots give 45 damage samples.
     */
    static Set<Integer> damages(LootCaseMenu m) {
        Set<Integer> out = new TreeSet<>();
        for (int r = 0; r < 5; r++) {
            m.fillCenterSlotsRandomly();
            for (int i = 0; i < 9; i++) out.add(m.getCenterSlotStack(i).getDamageValue());
        }
        return out;
    }

    @Test
    void randomDurabilityRules() {
        LootCaseMenu m = caseMenu(new LootItemData("minecraft:diamond_sword", 1, 1, 10f));
        Set<Integer> worn = damages(m);
        // A diamond sword has 1561 durability, so damage is expected between 1 and 1546, leaving
        // at least 15. More than one value shows it is random.
        assertTrue(worn.size() > 1 && worn.stream().allMatch(d -> d >= 1 && d <= 1561 - 15), worn.toString());

        var server = ConfigHandler.SERVER;
        // Each of the global switch, an excluded item id and an excluded case type must leave
        // every stack undamaged.
        with(server.disableRandomDurability, true, () -> assertEquals(Set.of(0), damages(m)));
        with(server.excludedDurabilityItems, List.of("minecraft:diamond_sword"), () -> assertEquals(Set.of(0), damages(m)));
        with(server.excludedDurabilityTypes, List.of(CASE), () -> assertEquals(Set.of(0), damages(m)));

        // The test replaces container slot 0 and expects the fills to use the new item. At
        // durability 15 nothing is left above the 15 kept, so damage stays 0. At 16 the only
        // allowed damage is 16 − 15 = 1.
        m.container.setItem(0, new ItemStack(new Item(new Item.Properties().durability(15))));
        assertEquals(Set.of(0), damages(m));
        m.container.setItem(0, new ItemStack(new Item(new Item.Properties().durability(16))));
        assertEquals(Set.of(1), damages(m));
    }

    @Test
    void scrollIsClampedToTheLastPage() {
        LootCaseMenu m = menu("potion");
        // Nine entries per row and four visible rows give last = ceil(size / 9) − 4. For example,
        // 60 entries give 68 / 9 = 7 rows and last 3.
        int size = m.container.getContainerSize(), last = (size + 8) / 9 - 4;
        // last must exceed 2, or scroll(2) would already be clamped.
        assertTrue(last > 2, "potion case has " + size + " entries");
        m.scroll(2);
        assertEquals(2, m.scrollOffset);
        m.scroll(1000);
        assertEquals(last, m.scrollOffset);
        // On the last page, rows from last onward are shown. For 60 entries that is 60 − 27 = 33
        // slots.
        assertEquals(size - last * 9, m.slots.size(), "last page shows the remaining entries");
        m.scroll(-1000);
        assertEquals(0, m.scrollOffset);
        assertEquals(36, m.slots.size());

        LootCaseMenu small = caseMenu(new LootItemData("minecraft:diamond", 1, 1, 10f));
        // One entry gives last = 9 / 9 − 4 = −3, which must clamp to 0.
        small.scroll(1);
        assertEquals(0, small.scrollOffset);
    }
}
