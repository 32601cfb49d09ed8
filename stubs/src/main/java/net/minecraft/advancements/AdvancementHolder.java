// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): an advancement's id, criterion names and title.
package net.minecraft.advancements;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, List<String> criteria, Component title) {
}
