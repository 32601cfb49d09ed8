/*
 * Declares the mod's two NeoForge config specs, a client one for tooltip display and a server one
 * for gameplay, and exposes each value through static getters. The static block builds each spec
 * by passing a fresh builder to the matching nested class constructor, which pushes and pops named
 * sections so every value gets a dotted path such as "General.excludedItems". Getters read through
 * a helper that catches IllegalStateException and returns a fallback equal to the value's declared
 * default, so they can be called before the config files are loaded. Some getters combine several
 * switches, and loadConfigFromServer writes received values into the server spec by path.
 */
package net.fentevan.recased.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ConfigHandler {

    /**
     * Holds the client-only values; its constructor registers them under the "Visuals" section of
     * the client spec.
     */
    public static class ClientConfig {

        public final ModConfigSpec.BooleanValue showRarityInTooltip;

        /**
         * The push must be matched by the pop below; any later definition on this builder would
         * otherwise land under "Visuals" and get a different path.
         */
        ClientConfig(ModConfigSpec.Builder builder) {
            builder.comment("Client-side visual settings. These are personal to each player and are NOT synced.")
                    .push("Visuals");
            this.showRarityInTooltip = builder.comment("If true, the Rarity and Type of items will be displayed in their hover tooltip.")
                    .define("showRarityInTooltip", false);
            builder.pop();
        }
    }

    /**
     * Holds the gameplay values; each field keeps the handle returned by the builder, and the
     * getters below read through those handles rather than storing copies.
     */
    public static class ServerConfig {

        public final ModConfigSpec.BooleanValue disableStandardCrates;
        public final ModConfigSpec.BooleanValue enableCasingStationGUI;
        /**
         * Read by canManageCases through getCaseCreationPermissionLevel, and only matters once
         * enableCasingStationGUI is true.
         */
        public final ModConfigSpec.IntValue caseCreationPermissionLevel;
        public final ModConfigSpec.ConfigValue<List<? extends String>> excludedItems;

        // --- Villager category ---
        public final ModConfigSpec.BooleanValue enableCaseVillager;
        public final ModConfigSpec.BooleanValue allowSellingCustomCases;
        public final ModConfigSpec.BooleanValue allowSellingDefaultCases;
        public final ModConfigSpec.IntValue defaultEmeraldCost;

        public final ModConfigSpec.BooleanValue enableSuspiciousSand;
        public final ModConfigSpec.DoubleValue suspiciousSandChance;

        public final ModConfigSpec.BooleanValue disableRandomDurability;
        public final ModConfigSpec.ConfigValue<List<? extends String>> excludedDurabilityItems;
        public final ModConfigSpec.ConfigValue<List<? extends String>> excludedDurabilityTypes;

        public final ModConfigSpec.BooleanValue enableChestLoot;
        public final ModConfigSpec.DoubleValue globalSpawnMultiplier;
        public final ModConfigSpec.ConfigValue<List<? extends String>> caseSpawnInjections;

        /**
         * Sections are pushed in the order General, Villager, Archaeology, Durability,
         * WorldGeneration, and each push is closed by a pop. The resulting dotted paths are the
         * keys that loadConfigFromServer looks up and that ConfigMigrator.SERVER_KEYS writes, so
         * renaming a section or key changes both.
         */
        ServerConfig(ModConfigSpec.Builder builder) {
            // --- General category ---
            builder.comment("Server-authoritative gameplay settings. On a multiplayer server these are",
                    "synced to every client, so the server's values always win.")
                    .push("General");
            this.disableStandardCrates = builder.comment("If true, the default mod crates (Weapon, Tool, Potion, etc.) are hidden from the",
                            "creative tab, villager trades and loot. The items remain registered so clients and",
                            "servers stay compatible; they simply become unobtainable.")
                    .define("disableStandardCrates", false);
            this.enableCasingStationGUI = builder.comment("If true, players can use the Casing Station GUI to create custom cases",
                            "(subject to caseCreationPermissionLevel).")
                    .define("enableCasingStationGUI", false);
            this.caseCreationPermissionLevel = builder.comment("Minimum operator permission level required to create/modify cases at the Casing Station.",
                            "0 = everyone, 1-4 = vanilla op levels (2 = typical 'ops' default).")
                    .defineInRange("caseCreationPermissionLevel", 2, 0, 4);
            this.excludedItems = builder.comment("List of Item IDs (e.g. 'minecraft:dirt') that will NEVER appear in any Loot Case.")
                    .defineList("excludedItems", new ArrayList<>(), () -> "minecraft:dirt", obj -> obj instanceof String);
            builder.pop();

            // --- Villager category ---
            builder.comment("Villager Trade Settings").push("Villager");
            this.enableCaseVillager = builder.comment("Master switch for the Case Trader villager. If false, the villager offers no trades",
                            "at all AND the Case Trader buildings stop being added to village generation.",
                            "Note: a villager can still take the profession from a player-placed Casing Station,",
                            "but it will have no offers.")
                    .define("enableCaseVillager", true);
            this.allowSellingCustomCases = builder.comment("If true, Custom Cases may be added to the Cases Profession Villager.",
                            "Each case still needs its own 'enableVillagerTrade' flag set in its JSON;",
                            "this option can only take trades away, never add them.")
                    .define("allowSellingCustomCases", true);
            this.allowSellingDefaultCases = builder.comment("If true, the default mod cases (Arrow, Food, Tool, Weapon, Armor, Potion,",
                            "Enchantment, Special) may be sold by the Cases Profession Villager.",
                            "Ignored when disableStandardCrates is true, which removes them everywhere.")
                    .define("allowSellingDefaultCases", true);
            this.defaultEmeraldCost = builder.comment("The default emerald cost for buying Custom Cases from Villagers.")
                    .defineInRange("defaultEmeraldCost", 25, 1, 64);
            builder.pop();

            // --- Archaeology category ---
            builder.comment("Suspicious Sand Settings").push("Archaeology");
            this.enableSuspiciousSand = builder.comment("If true, cases can be found when brushing suspicious sand.")
                    .define("enableSuspiciousSand", true);
            this.suspiciousSandChance = builder.comment("The base percentage chance (0.0 to 1.0) to find a case in suspicious sand.")
                    .defineInRange("suspiciousSandChance", 0.10, 0.0, 1.0);
            builder.pop();

            // --- Durability category ---
            builder.comment("Durability Settings for items dropped from cases").push("Durability");
            this.disableRandomDurability = builder.comment("If true, weapons and tools will always drop at 100% durability.")
                    .define("disableRandomDurability", false);
            this.excludedDurabilityItems = builder.comment("List of Item IDs that will always drop with full durability.")
                    .defineList("excludedDurabilityItems", new ArrayList<>(), () -> "minecraft:netherite_sword", obj -> obj instanceof String);
            this.excludedDurabilityTypes = builder.comment("List of Case Types (e.g. 'weapon') that will drop items with full durability.")
                    .defineList("excludedDurabilityTypes", new ArrayList<>(), () -> "weapon", obj -> obj instanceof String);
            builder.pop();

            // --- WorldGeneration category ---
            builder.comment("Dungeon and Chest Loot Injection Settings").push("WorldGeneration");
            this.enableChestLoot = builder.comment("Enable Loot Cases spawning naturally in dungeon and village chests?")
                    .define("enableChestLoot", true);
            this.globalSpawnMultiplier = builder.comment("Global multiplier for case spawn chances. 0.5 = half as often, 2.0 = double.")
                    .defineInRange("globalSpawnMultiplier", 1.0, 0.0, 100.0);
            // The validator accepts any String that contains a pipe, so "weapon |
            // minecraft:chests/simple_dungeon | 0.05" passes, but so does "a|b"; it checks neither
            // the field count nor that the chance is a number. The list may be emptied, and the
            // seven entries here are only the default.
            this.caseSpawnInjections = builder.comment("List of chest injections.",
                            "Format: 'case_id | loot_table | chance'",
                            "Example: 'weapon | minecraft:chests/simple_dungeon | 0.05'")
                    .defineListAllowEmpty("caseSpawnInjections",
                            () -> List.of(
                                    "tool | minecraft:chests/abandoned_mineshafts | 0.05",
                                    "weapon | minecraft:chests/simple_dungeon | 0.05",
                                    "special | minecraft:chests/simple_dungeon | 0.01",
                                    "special | minecraft:chests/desert_pyramid | 0.02",
                                    "armor | minecraft:chests/village/village_weaponsmith | 0.05",
                                    "armor | minecraft:chests/village/village_armorer | 0.10",
                                    "armor | minecraft:chests/village/village_toolsmith | 0.05"
                            ),
                            () -> "case_id | minecraft:chests/simple_dungeon | 0.05",
                            obj -> obj instanceof String && ((String)obj).contains("|")
                    );
            builder.pop();
        }
    }

    /**
     * All four are assigned once in the static block, which runs when ConfigHandler is first
     * loaded.
     */
    public static final ClientConfig CLIENT;
    public static final ModConfigSpec CLIENT_SPEC;
    public static final ServerConfig SERVER;
    public static final ModConfigSpec SERVER_SPEC;

    static {
        // configure runs ClientConfig::new on the builder and then builds the spec; the Pair's
        // left side is the config object and its right side is the spec.
        Pair<ClientConfig, ModConfigSpec> clientPair = new ModConfigSpec.Builder().configure(ClientConfig::new);
        CLIENT_SPEC = clientPair.getRight();
        CLIENT = clientPair.getLeft();

        // Uses its own builder so server paths never mix with the client "Visuals" section.
        Pair<ServerConfig, ModConfigSpec> serverPair = new ModConfigSpec.Builder().configure(ServerConfig::new);
        SERVER_SPEC = serverPair.getRight();
        SERVER = serverPair.getLeft();
    }

    // Returns the live config value, or the fallback if the config has not been loaded yet.
    // The fallbacks mirror each value's default.
    private static <T> T safe(Supplier<T> getter, T fallback) {
        // Reading a ModConfigSpec value before its config is loaded throws IllegalStateException,
        // which is turned into the fallback; any other exception still propagates. Example: before
        // loading, getDefaultEmeraldCost returns 25.
        try {
            return getter.get();
        } catch (IllegalStateException notLoadedYet) {
            return fallback;
        }
    }

    public static boolean isShowRarityInTooltipEnabled() {
        return safe(CLIENT.showRarityInTooltip::get, false);
    }

    public static boolean isStandardCratesDisabled() {
        return safe(SERVER.disableStandardCrates::get, false);
    }

    public static boolean isCasingStationGUIEnabled() {
        return safe(SERVER.enableCasingStationGUI::get, false);
    }

    public static int getCaseCreationPermissionLevel() {
        return safe(SERVER.caseCreationPermissionLevel::get, 2);
    }

    // Whether the player may create/modify cases at the Casing Station.
    public static boolean canManageCases(ServerPlayer player) {
        // A null player and a disabled GUI both return false before permissions are checked. With
        // the defaults (GUI off) nobody, operators included, passes; with the GUI on and level 0,
        // every player passes.
        if (player == null) return false;
        if (!isCasingStationGUIEnabled()) return false;
        return player.hasPermissions(getCaseCreationPermissionLevel());
    }

    /**
     * Sets each server value named by its dotted path, e.g. General.excludedItems. Paths the
     * server spec does not know are skipped.
     */
    public static void loadConfigFromServer(Map<String, Object> configData) {
        configData.forEach((path, value) -> {
            // The dotted path is resolved against the server spec's value tree; an unknown path or
            // a path naming a section yields something that is not a ConfigValue and is skipped.
            // The value is handed to set as received.
            if (SERVER_SPEC.getValues().get(path) instanceof ModConfigSpec.ConfigValue<?> configValue) {
                ((ModConfigSpec.ConfigValue<Object>) configValue).set(value);
            }
        });
    }

    public static List<String> getExcludedItems() {
        // The unchecked cast narrows List<? extends String> to List<String>; before loading, an
        // empty list is returned, so nothing is excluded.
        return safe(() -> (List<String>) SERVER.excludedItems.get(), Collections.emptyList());
    }

    public static boolean isCaseVillagerEnabled() {
        return safe(SERVER.enableCaseVillager::get, true);
    }

    public static boolean isSellingCustomCasesAllowed() {
        // The master villager switch is checked first, so when it is false the custom-case flag is
        // never read.
        return isCaseVillagerEnabled() && safe(SERVER.allowSellingCustomCases::get, true);
    }

    public static boolean isSellingDefaultCasesAllowed() {
        // All three must hold. Example: disableStandardCrates true gives false even when
        // allowSellingDefaultCases is true, matching that option's own comment.
        return isCaseVillagerEnabled() && !isStandardCratesDisabled()
                && safe(SERVER.allowSellingDefaultCases::get, true);
    }

    public static int getDefaultEmeraldCost() {
        return safe(SERVER.defaultEmeraldCost::get, 25);
    }

    /**
     * Fallbacks mirror the declared defaults: chest loot on, multiplier 1.0.
     */
    public static boolean isChestLootEnabled() { return safe(SERVER.enableChestLoot::get, true); }
    public static double getGlobalSpawnMultiplier() { return safe(SERVER.globalSpawnMultiplier::get, 1.0); }
    public static List<String> getCaseSpawnInjections() {
        // Returns the raw strings; nothing here splits them into case ID, loot table and chance.
        return safe(() -> (List<String>) SERVER.caseSpawnInjections.get(), Collections.emptyList());
    }

    /**
     * Holds no fields; every call rereads the current server values, so changes take effect on the
     * next call.
     */
    public static class DurabilitySettings {

        public boolean isRandomDurabilityDisabled() {
            return safe(SERVER.disableRandomDurability::get, false);
        }

        public boolean isItemExcluded(String itemId) {
            // Exact, case-sensitive match against the configured item IDs.
            return getExcludedDurabilityItems().contains(itemId);
        }

        public boolean isTypeExcluded(String type) {
            // Only the argument is lowercased, so "Weapon" matches a list entry "weapon", but an
            // entry written as "Weapon" matches nothing; a null type gives false.
            return type != null && getExcludedDurabilityTypes().contains(type.toLowerCase());
        }

        private List<String> getExcludedDurabilityItems() {
            return safe(() -> (List<String>) SERVER.excludedDurabilityItems.get(), Collections.emptyList());
        }

        private List<String> getExcludedDurabilityTypes() {
            return safe(() -> (List<String>) SERVER.excludedDurabilityTypes.get(), Collections.emptyList());
        }
    }

    /**
     * One shared instance is enough because DurabilitySettings carries no state.
     */
    private static final DurabilitySettings DURABILITY_SETTINGS = new DurabilitySettings();

    public static DurabilitySettings getDurabilitySettings() {
        return DURABILITY_SETTINGS;
    }
}
