/*
 * Checks the mod's world features on the running game: case-count advancements, the Case Trader's
 * offers by level, village house pools, chest loot injections, and the custom case item's texture
 * property and model. Checks that depend on config go through withServerConfig, which edits the
 * world's server file with a string function, restarts so the file is read, runs console lines,
 * then restores the file and restarts again. The advancement test runs on a multiplayer server of
 * its own, so the next TestGame.get starts a fresh single-player game.
 */
package net.fentevan.recased;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.UnaryOperator;

import net.fentevan.recased.advancement.CaseAdvancements;
import net.fentevan.recased.items.CustomLootCaseItem;
import net.fentevan.recased.items.ModItems;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ModelEvent;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Jobs 14 and 20 to 23: advancements, the Case Trader, village houses, chest loot, the custom case look. */
class WorldJobsTest {
    private static final Path SERVER_CONFIG = TestGame.DIR.resolve("world/serverconfig/recased-server.toml");

    /** Runs the lines on a server started with the edited server config, then restores the file and the server. */
    private static String withServerConfig(UnaryOperator<String> edit, String... lines) throws Exception {
        TestGame.get();
        String saved = Files.readString(SERVER_CONFIG);
        // The edit runs inside the try, so a throwing edit or a failing command still leaves the
        // saved text written back; the output of all lines is captured before the restore.
        try {
            Files.writeString(SERVER_CONFIG, edit.apply(saved));
            TestGame.restart(false);
            return TestGame.exec(lines);
        } finally {
            Files.writeString(SERVER_CONFIG, saved);
            TestGame.restart(false);
        }
    }

    @Test
    void advancementsAfterTenCasesInOneNightAndAHundredInAll() {
        // A server of its own, as advancements can't be revoked: the next get() starts a new one.
        Game game = TestGame.restart(true);
        // Time 14000 falls in the night, which matters because the ten-case advancement counts
        // cases opened within one night.
        game.exec("time 14000");
        // Indexed by the number of cases opened, so after[n] holds the advancement text after n
        // cases; index 0 stays unused.
        String[] after = new String[101];
        for (int n = 1; n <= 100; n++) {
            CaseAdvancements.onCaseOpened(game.player); // as LootCaseMenu does for each opened case
            after[n] = game.exec("advancements");
        }
        // The boundaries are checked on both sides: nothing at 9, the one-night advancement
        // exactly at 10, the all-time one still absent at 99 and present at 100.
        assertEquals("no advancement completed\n", after[9]);
        assertEquals("done: recased:underground_gambling\n", after[10]);
        assertFalse(after[99].contains("loot_goblin"), after[99]);
        assertTrue(after[100].contains("done: recased:loot_goblin"), after[100]);
    }

    @Test
    void caseTraderSellsByLevelAndCustomCasesOnlyWhenAllowed() throws Exception {
        // With the default config, custom cases are not sold.
        assertFalse(TestGame.exec("trades").contains("old_case"));
        String trades = withServerConfig(s -> s.replace("allowSellingCustomCases = false", "allowSellingCustomCases = true"), "trades");
        // Splitting on the level header gives a leading part plus one part per level listed, so
        // five parts means four levels, expected in order 1, 2, 3 and 5.
        String[] levels = trades.split("\n level ");
        assertEquals(5, levels.length, trades);
        assertTrue(levels[1].matches("(?s)1:.*arrow_loot_case.*food_loot_case.*old_case.*"), trades);
        assertTrue(levels[2].matches("(?s)2:.*tool_loot_case.*weapon_loot_case.*armor_loot_case.*"), trades);
        assertTrue(levels[3].matches("(?s)3:.*potion_loot_case.*enchantment_loot_case.*"), trades);
        // Level 5 sells the potion and enchantment cases in stacks of five.
        assertTrue(levels[4].matches("(?s)5:.*5 recased:potion_loot_case.*5 recased:enchantment_loot_case.*"), trades);
    }

    @Test
    void villageHousePoolsGainTheCaseTraderUnlessTheVillagerIsOff() throws Exception {
        String pools = TestGame.exec("pools");
        // Each biome's house pool must list its trader house with weight 2.
        for (String biome : List.of("plains", "desert", "savanna", "snowy", "taiga"))
            assertTrue(pools.contains("houses:\n  minecraft:village/" + biome) && pools.contains("recased:" + biome + "_case_trader weight 2"), pools);
        // With the villager off, the output of both commands is checked together: the pools and
        // trades lose the trader and no villager offers remain.
        String off = withServerConfig(s -> s.replace("enableCaseVillager = true", "enableCaseVillager = false"), "pools", "trades");
        assertFalse(off.contains("case_trader"), off);
        assertTrue(off.contains("no villager offers"), off);
    }

    @Test
    void chestLootAddsTheMatchingInjectionsTimesTheMultiplier() throws Exception {
        // 0.05 x 100 always hits; "special" has no case here (the migrated folder has no special.json), so adds nothing.
        UnaryOperator<String> sure = s -> s.replace("globalSpawnMultiplier = 1.0", "globalSpawnMultiplier = 100.0")
                .replace("caseSpawnInjections = [", "caseSpawnInjections = [\"old_case | minecraft:chests/igloo_chest | 0.5\", ");
        // The dungeon table gets a weapon case from the default injections, the igloo table gets
        // the prepended old_case entry, and the end city table gets nothing.
        String loot = withServerConfig(sure, "loot minecraft:chests/simple_dungeon", "loot minecraft:chests/igloo_chest", "loot minecraft:chests/end_city_treasure");
        // The custom case carries its id and texture 1 in custom data and its name as a non-italic
        // custom name.
        assertEquals("the loot modifiers added:\n  1 recased:weapon_loot_case {}\nthe loot modifiers added:\n  1 recased:custom_loot_case "
                + "{\"minecraft:custom_data\":{CustomCaseID:\"old_case\",CustomTextureID:1},\"minecraft:custom_name\":'{\"text\":\"Old Case\","
                + "\"italic\":false}'}\nthe loot modifiers added nothing\n", loot);
        // Same multiplier and injection, but with chest loot switched off nothing is added.
        String off = withServerConfig(s -> sure.apply(s).replace("enableChestLoot = true", "enableChestLoot = false"), "loot minecraft:chests/simple_dungeon");
        assertEquals("the loot modifiers added nothing\n", off);
    }

    @Test
    void customCaseTexturePropertyAndStandaloneModel() throws Exception {
        TestGame.get();
        Item item = ModItems.CUSTOM_LOOT_CASE.get();
        // The case_texture property reads the texture id from the stack: 5 for a case built with
        // texture 5, and 0 for a bare stack with no case data.
        ClampedItemPropertyFunction texture = ItemProperties.getProperties(item).get(ResourceLocation.fromNamespaceAndPath("recased", "case_texture"));
        assertEquals(5f, texture.unclampedCall(CustomLootCaseItem.createCustomCase(item, "x", 5, Component.literal("X")), null, null, 0));
        assertEquals(0f, texture.unclampedCall(new ItemStack(item), null, null, 0));
        // The launcher's model event again, on the mod's bus.
        Field container = Game.class.getDeclaredField("container");
        container.setAccessible(true);
        // Posting a new RegisterAdditional runs the mod's listeners again and returns the event,
        // whose model set must include the standalone custom case model.
        ModelEvent.RegisterAdditional models = ((ModContainer) container.get(null)).getEventBus().post(new ModelEvent.RegisterAdditional());
        assertTrue(models.getModels().contains(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("recased", "custom_loot_case"))));
    }
}
