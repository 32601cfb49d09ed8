// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): mod-bus lifecycle event.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
