package net.fentevan.recased.events;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.fentevan.recased.commands.ListItemsByTypeCommand;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Backs the /listitems command, which prints the item paths each type holds in
 * DynamicItemRegistry.
 */
public class ItemManager {

    public static void outputItemsByTypeToChat(ServerPlayer player) {
        // Here we're going to itterate through the types
        // Then get their item lists and out put them to chat
        String[] typesToCheck = {"weapon", "tool", "armor", "arrow", "potion", "enchantment", "food"}; // Add more types as needed
        boolean foundAnything = false;

        // Types print in array order, one chat line each. A type with no items prints nothing at
        // all.
        for (String type : typesToCheck) {
            List<ResourceLocation> items = DynamicItemRegistry.getItemsByType(type);

            // Skip the type if no items are found for it
            if (!items.isEmpty()) {
                foundAnything = true; // Mark that we found data to display

                // Limit the list to avoid chat spam
                String itemNames = items.stream()
                        .limit(15)
                        .map(ResourceLocation::getPath)
                        .collect(Collectors.joining(", "));

                // Append ellipsis if the original list was longer
                if (items.size() > 15) {
                    // Example: with 40 items, the first 15 paths are shown, followed by " ... and
                    // 25 more."
                    itemNames += " ... and " + (items.size() - 15) + " more.";
                }

                // One chat line per type
                String message = "Type: " + type + " - Items: " + itemNames;
                player.sendSystemMessage(Component.literal(message));
            }
        }

        if (!foundAnything) {
            player.sendSystemMessage(Component.literal("No items found to display."));
        }
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("listitems")
                .executes(context -> {
                    // getPlayerOrException throws when the source is not a player, such as the
                    // server console, so the command fails there instead of printing.
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    if (player != null) {
                        outputItemsByTypeToChat(player);
                    }
                    // Reports success even when nothing was found.
                    return 1;
                }));
        ListItemsByTypeCommand.register(event.getDispatcher());
    }
}
