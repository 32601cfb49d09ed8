package net.fentevan.recased.events;

import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.fentevan.recased.menu.LootCaseMenu;
import net.fentevan.recased.network.MultiplayerDropPacket;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class MultiplayerDropsHandler {

    // Queue to store incoming drop packets for processing
    private static final ConcurrentLinkedQueue<MultiplayerDropPacket> pendingDrops = new ConcurrentLinkedQueue<>();

    /**
     * Handles incoming MultiplayerDropPacket sent from the client to the server.
     *
     * @param packet The packet containing drop information.
     * @param context The network context for handling the packet.
     */
    public static void handleMultiplayerDropPacket(MultiplayerDropPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = context.player() instanceof ServerPlayer serverPlayer ? serverPlayer : null;
            if (player != null) {
                // Log packet details for debugging
                System.out.println("Received drop packet from player: " + player.getName().getString());
                System.out.println("Loot Case Type: " + packet.getLootCaseType());
                System.out.println("Reward Item: " + packet.getRewardItem());

                // Only the reward that the player's open case holds is given, once: selectFinalReward
                // puts it into the inventory (or drops it) and uses up the case.
                if (player.containerMenu instanceof LootCaseMenu menu && menu.getLootCaseType().equals(packet.getLootCaseType())
                        && ItemStack.matches(menu.centerContainer.getItem(4), packet.getRewardItem())) {
                    menu.selectFinalReward();
                }
            }
        });
    }

    /**
     * Drops the reward item in the world near the player.
     *
     * @param player The player to drop the reward for.
     * @param reward The reward item stack.
     */
    private static void dropRewardInWorld(ServerPlayer player, ItemStack reward) {
        assert reward != null : "Reward item should not be null!";
        player.drop(reward, false);
        System.out.println("Dropped item in the world for player: " + player.getName().getString());
    }

    /**
     * Event handler to process queued drops on the server tick.
     */
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // Process all pending drop packets
        while (!pendingDrops.isEmpty()) {
            MultiplayerDropPacket packet = pendingDrops.poll();
            System.out.println("Processing queued drop packet for player ID: " + packet.getPlayerId());
        }
    }

    /**
     * Registers this handler as an event listener for the NeoForge event bus.
     */
    public static void register() {
        NeoForge.EVENT_BUS.register(new MultiplayerDropsHandler());
    }
}
