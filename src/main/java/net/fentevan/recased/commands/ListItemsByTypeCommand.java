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

    /**
     * Each subcommand passes its own literal as the type, so "/listitems food" lists type "food".
     * A new type needs both the literal and the matching string added here.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(LiteralArgumentBuilder.<CommandSourceStack>literal("listitems")
                .then(Commands.m_82127_("armor")
                        .executes(context -> displayItemsByType(context.getSource(), "armor"))
                )
                .then(Commands.m_82127_("arrow")
                        .executes(context -> displayItemsByType(context.getSource(), "arrow"))
                )
                .then(Commands.m_82127_("enchantment")
                        .executes(context -> displayItemsByType(context.getSource(), "enchantment"))
                )
                .then(Commands.m_82127_("food")
                        .executes(context -> displayItemsByType(context.getSource(), "food"))
                )
                .then(Commands.m_82127_("potion")
                        .executes(context -> displayItemsByType(context.getSource(), "potion"))
                )
                .then(Commands.m_82127_("special")
                        .executes(context -> displayItemsByType(context.getSource(), "special"))
                )
                .then(Commands.m_82127_("tool")
                        .executes(context -> displayItemsByType(context.getSource(), "tool"))
                )
                .then(Commands.m_82127_("weapon")
                        .executes(context -> displayItemsByType(context.getSource(), "weapon"))

                )
        );
    }

    /**
     * Returns 0 only when at least one item was listed. An empty result and any caught exception
     * both return 1.
     */
    private static int displayItemsByType(CommandSourceStack source, String itemType) {
        try {
            // Hole die Liste der Items basierend auf dem Typ aus der DynamicItemRegistry
            List<ResourceLocation> items = DynamicItemRegistry.getItemsByType(itemType);

            // Wenn keine Items gefunden wurden
            if (items.isEmpty()) {
                source.m_288197_(() -> Component.m_237113_("Keine Items für den Typ '" + itemType + "' gefunden!"), false);
                return 1;
            }

            // Alle Items des gewünschten Typs auflisten
            source.m_288197_(() -> Component.m_237113_("Items für den Typ '" + itemType + "':"), false);
            // Sends one message per item, in the order the registry returned them.
            for (ResourceLocation itemId : items) {
                // itemId is a fresh variable on each iteration, so each supplier captures its own
                // id.
                source.m_288197_(() -> Component.m_237113_("- " + itemId.toString()), false);
            }
        } catch (Exception e) {
            // Fehler abfangen und eine Nachricht mit der Fehlerursache anzeigen
            source.m_81352_(Component.m_237113_("Ein Fehler ist aufgetreten: " + e.getMessage()));
            // The sender sees only the exception message, while the full trace goes to the
            // console.
            e.printStackTrace(); // Ausgabe der Stacktrace in der Konsole
            return 1;
        }

        return 0;
    }
}
