// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the game folder (the working folder) and its config/ folder.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    public Path get() {
        Path game = Path.of("").toAbsolutePath();
        if (this == GAMEDIR) return game;
        try {
            return Files.createDirectories(game.resolve("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
