/*
 * Puts eight spawn-injection entries on one loot table and doubles the global spawn multiplier. It
 * then rolls that table three times with the loot command and expects exactly three case stacks,
 * in entry order, each time; a zero multiplier must then add nothing. Both config values are saved
 * first and restored in finally.
 */
package net.fentevan.recased.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.fentevan.recased.TestGame;
import net.fentevan.recased.config.ConfigHandler;
import org.junit.jupiter.api.Test;

/** caseSpawnInjections: "case | table | chance" entries, parsed loosely, times globalSpawnMultiplier. */
class CaseSpawnInjectionsTest {
    @Test
    void entriesAreParsedAndMatchedExactly() {
        TestGame.get();
        var injections = ConfigHandler.SERVER.caseSpawnInjections;
        var multiplier = ConfigHandler.SERVER.globalSpawnMultiplier;
        List<? extends String> before = injections.get();
        double factor = multiplier.get();
        // Only the first three entries are expected to add a case: spaces around bars and a fourth
        // field are tolerated, but a missing or non-numeric chance, an unknown case, a table
        // without namespace or another table add nothing.
        injections.set(List.of(
                "weapon | minecraft:chests/t_table | 0.5",
                "old_case|minecraft:chests/t_table|0.5",
                "arrow | minecraft:chests/t_table | 0.5 | extra",
                "tool | minecraft:chests/t_table",
                "armor | minecraft:chests/t_table | often",
                "no_such_case | minecraft:chests/t_table | 0.5",
                "food | chests/t_table | 0.5",
                "potion | minecraft:chests/t_other | 0.5"));
        // A chance of 0.5 times 2 gives 1, so every roll must add all three cases, which makes the
        // exact count check stable.
        multiplier.set(2.0);
        try {
            for (int i = 0; i < 3; i++) {
                String out = TestGame.exec("loot minecraft:chests/t_table");
                // Added stacks are the output lines indented by two spaces.
                List<String> added = out.lines().filter(l -> l.startsWith("  ")).map(String::trim).toList();
                assertEquals(3, added.size(), out);
                assertEquals("1 recased:weapon_loot_case {}", added.get(0));
                assertEquals(true, added.get(1).startsWith("1 recased:custom_loot_case {\"minecraft:custom_data\":{CustomCaseID:\"old_case\""), out);
                assertEquals("1 recased:arrow_loot_case {}", added.get(2));
            }
            multiplier.set(0.0);
            // A multiplier of 0 turns every chance into 0.
            assertEquals("the loot modifiers added nothing", TestGame.exec("loot minecraft:chests/t_table").trim());
        } finally {
            injections.set(before);
            multiplier.set(factor);
        }
    }
}
