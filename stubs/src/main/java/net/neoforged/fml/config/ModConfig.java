// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a registered config file, read and written back as TOML by night-config.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.LoggerFactory;

public class ModConfig {
    /**
     * This has two of the game's four types, and COMMON and STARTUP are missing.
     */
    public enum Type {
        CLIENT, SERVER
    }

    private final Type type;
    private final IConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    /** CLIENT files live in config/, SERVER files in the world's serverconfig/ (seeded from defaultconfigs/). */
    public void load(Path folder) {
        Path file = folder.resolve(fileName);
        Path seed = FMLPaths.GAMEDIR.get().resolve("defaultconfigs").resolve(fileName);
        try {
            Files.createDirectories(folder);
            if (type == Type.SERVER && !Files.exists(file) && Files.exists(seed)) Files.copy(seed, file);
            UnmodifiableConfig read;
            try {
                read = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.READ_NOTHING);
            } catch (ParsingException e) {
                LoggerFactory.getLogger(ModConfig.class).warn("Config file {} is broken, rewriting it with defaults: {}", file, e.getMessage());
                read = TomlFormat.newConfig();
            }
            // The file is rewritten in full with the spec's corrected values every time it is
            // loaded.
            TomlFormat.instance().createWriter().write(spec.bind(read), file, WritingMode.REPLACE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
