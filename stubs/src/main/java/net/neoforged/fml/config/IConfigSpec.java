// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a config spec; bind is the stand-in's hook through which ModConfig hands over the file's contents.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

public interface IConfigSpec {
    /** Keeps the valid values of fileData, fills in defaults, binds the values; returns what the file should hold. */
    CommentedConfig bind(UnmodifiableConfig fileData);
}
