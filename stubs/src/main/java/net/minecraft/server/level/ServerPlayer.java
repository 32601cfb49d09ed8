// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a player on the server: permissions, advancements, menus and chat.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private int permissionLevel;
    private int containerCounter;

    /** Stand-in: the player joins the server's player list. */
    public ServerPlayer(MinecraftServer server, String name) {
        super(server.overworld(), name);
        this.server = server;
        server.getPlayerList().add(this);
    }

    public PlayerAdvancements getAdvancements() { return advancements; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public void setPermissionLevel(int level) { this.permissionLevel = level; }

    @Override
    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    /** Opens the server menu, then the client's menu and screen from the menu type's factory and the extra data. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        Component title = provider.getDisplayName();
        System.out.println("menu open: " + BuiltInRegistries.MENU.getKey(menu.getType()) + " \"" + title.getString() + "\"");
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(server.registryAccess());
        extraData.accept(buf);
        // The game sends the extra data to the client in an open-screen packet; this stub builds
        // the client menu and screen at once, in the same process.
        MenuScreens.openClientScreen(menu.getType(), menu.containerId, title, buf);
        return OptionalInt.of(menu.containerId);
    }

    public void closeContainer() {
        containerMenu.removed(this);
        System.out.println("menu close");
        containerMenu = inventoryMenu;
    }

    /**
     * The game delivers this to the player's client chat; this stub only prints it.
     */
    public void sendSystemMessage(Component message) { System.out.println("chat: " + message.getString()); }
}
