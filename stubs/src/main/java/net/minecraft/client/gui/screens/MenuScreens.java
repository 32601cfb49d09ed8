// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the screen constructor of each menu type; opens the client's menu and screen when the server opens a menu.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    // stand-in hook: filled by RegisterMenuScreensEvent.register
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    // stand-in hook: the client side of ServerPlayer.openMenu (the game sends the open-screen packet)
    @SuppressWarnings("unchecked")
    public static void openClientScreen(MenuType<?> type, int id, Component title, RegistryFriendlyByteBuf buf) {
        ScreenConstructor<AbstractContainerMenu, ?> constructor = (ScreenConstructor<AbstractContainerMenu, ?>) SCREENS.get(type);
        if (constructor == null) {
            System.out.println("no screen registered for menu type " + BuiltInRegistries.MENU.getKey(type));
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        Inventory inventory = mc.player.getInventory();
        AbstractContainerMenu menu = type.create(id, inventory, buf);
        mc.player.containerMenu = menu;
        mc.setScreen(constructor.create(menu, inventory, title));
    }

    // U is bounded by Screen alone: with "& MenuAccess<T>" here javac cannot type the mod's (menu, inv, title) lambdas
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
