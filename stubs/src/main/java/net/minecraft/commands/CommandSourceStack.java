// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): who runs a command; its replies are printed as chat.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(@Nullable ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("Only a player can run this command");
        return player;
    }

    /**
     * allowLogging is ignored here, while in the game it also relays the message to operators and
     * the log.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        System.out.println("chat: " + message.get().getString());
    }

    public void sendFailure(Component message) {
        System.out.println("chat: " + message.getString());
    }
}
