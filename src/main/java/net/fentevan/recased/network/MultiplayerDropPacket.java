package net.fentevan.recased.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.fentevan.recased.menu.LootCaseMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class MultiplayerDropPacket {
    private final int playerId;
    private final String lootCaseType;
    private final ItemStack rewardItem;

    public MultiplayerDropPacket(int playerId, String lootCaseType, ItemStack rewardItem) {
        this.playerId = playerId;
        this.lootCaseType = lootCaseType;
        this.rewardItem = rewardItem;
    }

    // Encoder to serialize the packet data.
    public static void encode(MultiplayerDropPacket packet, RegistryFriendlyByteBuf buffer) {
        buffer.writeInt(packet.playerId);
        buffer.writeUtf(packet.lootCaseType);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, packet.rewardItem);
    }

    // Decoder to deserialize the packet data.
    public static MultiplayerDropPacket decode(RegistryFriendlyByteBuf buffer) {
        int playerId = buffer.readInt();
        String lootCaseType = buffer.readUtf();
        ItemStack rewardItem = ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
        return new MultiplayerDropPacket(playerId, lootCaseType, rewardItem);
    }

    // Getters for packet fields
    public int getPlayerId() {
        return playerId;
    }

    public String getLootCaseType() {
        return lootCaseType;
    }

    public ItemStack getRewardItem() {
        return rewardItem;
    }

    // Handler for processing the packet logic.
    public static void handle(MultiplayerDropPacket packet, IPayloadContext context) {
        // Ensure the packet is being handled on the server side.
        if (context.flow().isServerbound()) {
            context.enqueueWork(() -> {
                // Retrieve the server player from the context
                ServerPlayer player = context.player() instanceof ServerPlayer serverPlayer ? serverPlayer : null;
                if (player != null) {
                    // DEBUG: Log packet details for debugging purposes
                    System.out.println("Received drop packet from player: " + player.getName().getString());
                    System.out.println("Loot Case Type: " + packet.getLootCaseType());
                    System.out.println("Reward Item: " + packet.getRewardItem());

                    // Only the reward that the player's open case holds is given, once:
                    // selectFinalReward puts it into the inventory (or drops it) and uses up the case.
                    if (player.containerMenu instanceof LootCaseMenu menu && menu.getLootCaseType().equals(packet.getLootCaseType())
                            && ItemStack.matches(menu.centerContainer.getItem(4), packet.getRewardItem())) {
                        menu.selectFinalReward();
                    }
                } else {
                    System.err.println("[ERROR] Unable to retrieve the server player from context.");
                }
            });
        } else {
            // Log an error if the packet was received on the client side.
            System.err.println("[ERROR] Packet received on the wrong side! Expected server-side.");
        }
    }
}
