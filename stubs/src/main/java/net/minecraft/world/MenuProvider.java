// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): something that opens a titled menu.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
