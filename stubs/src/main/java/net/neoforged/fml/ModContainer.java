// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): one loaded mod: its id, its mod event bus and the configs it registered.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final IEventBus modBus;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, IEventBus modBus) {
        this.modId = modId;
        this.modBus = modBus;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }

    public IEventBus getEventBus() {
        return modBus;
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }
}
