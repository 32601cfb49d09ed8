/*
 * Registers a "listitems" command with one fixed subcommand per item category. Each subcommand
 * passes its category string to a shared handler, which fetches matching item IDs from
 * DynamicItemRegistry and sends them to the command source as chat lines, one item per line.
 */
package net.fentevan.recased.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.fentevan.recased.helper.DynamicItemRegistry;

public class ListItemsByTypeCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The eight literals are the only accepted categories, and each lambda passes the same
        // string as its literal, so "/listitems food" calls displayItemsByType(source, "food").
        // There is no free-text argument, so an unknown category fails command parsing and never
        // reaches the handler.
        dispatcher.register(LiteralArgumentBuilder.<CommandSourceStack>literal("listitems")
                .then(Commands.literal("armor")
                        .executes(context -> displayItemsByType(context.getSource(), "armor"))
                )
                .then(Commands.literal("arrow")
                        .executes(context -> displayItemsByType(context.getSource(), "arrow"))
                )
                .then(Commands.literal("enchantment")
                        .executes(context -> displayItemsByType(context.getSource(), "enchantment"))
                )
                .then(Commands.literal("food")
                        .executes(context -> displayItemsByType(context.getSource(), "food"))
                )
                .then(Commands.literal("potion")
                        .executes(context -> displayItemsByType(context.getSource(), "potion"))
                )
                .then(Commands.literal("special")
                        .executes(context -> displayItemsByType(context.getSource(), "special"))
                )
                .then(Commands.literal("tool")
                        .executes(context -> displayItemsByType(context.getSource(), "tool"))
                )
                .then(Commands.literal("weapon")
                        .executes(context -> displayItemsByType(context.getSource(), "weapon"))

                )
        );
    }

    /**
     * Returns 1 only when at least one item was listed. An empty result and any caught exception
     * both return 0.
     */
    private static int displayItemsByType(CommandSourceStack source, String itemType) {
        // Anything thrown inside this block is turned into a failure message with result 0. That
        // includes an exception from the registry lookup, or a NullPointerException from isEmpty
        // if the lookup returns null.
        try {
            // Hole die Liste der Items basierend auf dem Typ aus der DynamicItemRegistry
            List<ResourceLocation> items = DynamicItemRegistry.getItemsByType(itemType);

            // Wenn keine Items gefunden wurden
            if (items.isEmpty()) {
                // An empty category is reported as a normal message rather than a failure, but
                // still returns 0.
                source.sendSuccess(() -> Component.literal("Keine Items für den Typ '" + itemType + "' gefunden!"), false);
                return 0;
            }

            // Alle Items des gewünschten Typs auflisten
            source.sendSuccess(() -> Component.literal("Items für den Typ '" + itemType + "':"), false);
            // Each item gets its own message, so a category with 3 items produces 4 chat lines:
            // the header plus 3 entries.
            for (ResourceLocation itemId : items) {
                source.sendSuccess(() -> Component.literal("- " + itemId.toString()), false);
            }
        } catch (Exception e) {
            // Fehler abfangen und eine Nachricht mit der Fehlerursache anzeigen
            source.sendFailure(Component.literal("Ein Fehler ist aufgetreten: " + e.getMessage()));
            // The player sees only the exception message, while the full trace goes to the
            // console.
            e.printStackTrace(); // Ausgabe der Stacktrace in der Konsole
            return 0;
        }

        // Reached only after the header and every item line have been sent.
        return 1;
    }
}
