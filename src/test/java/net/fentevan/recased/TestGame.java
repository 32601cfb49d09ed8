package net.fentevan.recased;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import standin.Game;

/**
 * Starts the stand-in game with the mod once per test run, in the tests' game folder (the working folder, see the
 * pom), after laying the old config files there that the two migrations read at the first start.
 */
public final class TestGame {
    public static final Path DIR = Path.of("").toAbsolutePath();
    private static Game game;
    private static boolean multiplayer;

    private TestGame() {}

    /** The single-player game: the first call starts it; the first call after a multiplayer restart restarts it. */
    public static synchronized Game get() {
        if (game != null && multiplayer) {
            multiplayer = false;
            game = Game.start(false);
        }
        if (game == null) {
            try {
                for (String folder : new String[] {"config", "defaultconfigs", "world"}) delete(DIR.resolve(folder));
                Files.createDirectories(DIR.resolve("config"));
                Files.writeString(DIR.resolve("config/recased.toml"), """
                        [General]
                        showRarityInTooltip = true
                        enableCasingStationGUI = true
                        [Villager]
                        enableVillagerTrades = false
                        """);
                Files.writeString(DIR.resolve("config/cases_config.json"), """
                        {"specialRankedItems": {"minecraft:diamond": {"amount": "2-5"}},
                         "customCases": {"old_case": {"name": "Old Case", "enableVillagerTrade": true,
                                                      "items": ["minecraft:diamond", "minecraft:emerald"]}}}
                        """);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            game = Game.start(false);
        }
        return game;
    }

    /** Starts a new server (the mod stays loaded), reading the server config again; use the game it returns. */
    public static synchronized Game restart(boolean multiplayer) {
        get();
        TestGame.multiplayer = multiplayer;
        return game = Game.start(multiplayer);
    }

    public static String exec(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(get().exec(line));
        return out.toString();
    }

    static void delete(Path path) throws IOException {
        if (!Files.exists(path)) return;
        try (Stream<Path> walk = Files.walk(path)) {
            for (Path p : walk.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
