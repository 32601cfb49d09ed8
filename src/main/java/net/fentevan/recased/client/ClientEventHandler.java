/*
 * Registers the client side of the mod with the mod event bus. It links each of the three menu
 * types to the screen that shows it. It also adds a "recased:case_texture" item property on the
 * custom loot case that returns the stack's stored CustomTextureID, so item models can choose a
 * texture from that number.
 */
package net.fentevan.recased.client;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.fentevan.recased.items.ModItems;
import net.fentevan.recased.menu.ModMenuTypes;
import net.fentevan.recased.ui.LootCaseScreen;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public class ClientEventHandler {

    public static void registerScreens(IEventBus modEventBus) {
        modEventBus.addListener(ClientEventHandler::onRegisterMenuScreens);
        modEventBus.addListener(ClientEventHandler::onClientSetup);
    }

    private static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenuTypes.LOOT_CASE_MENU.get(), (menu, inv, title) -> new LootCaseScreen(menu, inv, title));
        event.register(ModMenuTypes.CASING_STATION_MENU.get(), (menu, inv, title) -> new CasingStationScreen(menu, inv, title));
        event.register(ModMenuTypes.CASE_SELECTION_MENU.get(), (menu, inv, title) -> new CaseSelectionScreen(menu, inv, title));
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork puts the registration on the main thread, because client setup listeners can
        // run in parallel.
        event.enqueueWork(() -> {
            ItemProperties.register(
                ModItems.CUSTOM_LOOT_CASE.get(),
                ResourceLocation.fromNamespaceAndPath("recased", "case_texture"),
                (stack, level, livingEntity, seed) -> {
                    var customData = stack.get(DataComponents.CUSTOM_DATA);
                    if (customData != null) {
                        var tag = customData.copyTag();
                        if (tag.contains("CustomTextureID")) {
                            return tag.getInt("CustomTextureID");
                        }
                    }
                    // Stacks without custom data or without the key return 0.
                    return 0.0f;
                }
            );
        });
    }
}
