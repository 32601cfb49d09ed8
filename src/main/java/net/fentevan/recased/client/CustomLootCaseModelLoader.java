/*
 * Registers the standalone "recased:custom_loot_case" model during model registration, so it is
 * baked even when no item model file refers to it directly. This listener is on the mod bus and
 * runs only on the client.
 */
package net.fentevan.recased.client;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;

@EventBusSubscriber(modid = "recased", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class CustomLootCaseModelLoader {

    @SubscribeEvent
    public static void onModelRegistryEvent(final ModelEvent.RegisterAdditional event) {
        // Register the standalone custom loot case model so it gets loaded
        ModelResourceLocation modelLoc = ModelResourceLocation.standalone(
                ResourceLocation.fromNamespaceAndPath("recased", "custom_loot_case"));
        event.register(modelLoc);
    }
}
