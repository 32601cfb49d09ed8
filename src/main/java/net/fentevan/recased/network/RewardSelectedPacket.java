/*
 * Defines an empty client-to-server payload whose handler asks the player's open LootCaseMenu to
 * hand out its final reward. The type id, the stream codec and the handler are what the network
 * layer needs to route it.
 */
package net.fentevan.recased.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.fentevan.recased.menu.LootCaseMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sent by the client when the spin ends, before the center item is synced.
 */
public record RewardSelectedPacket() implements CustomPacketPayload {
    public static final Type<RewardSelectedPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("recased", "reward_selected"));

    /**
     * Carries no data: the encoder writes nothing and the decoder always builds a fresh instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RewardSelectedPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {},
            buf -> new RewardSelectedPacket()
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RewardSelectedPacket payload, IPayloadContext context) {
        // The handler body runs as queued work rather than directly inside the network callback.
        context.enqueueWork(() -> {
            // Only a server-side player can be given a reward, so other senders are skipped.
            if (context.player() instanceof ServerPlayer player) {
                // Gives nothing while the center slot is empty, and never gives twice.
                if (player.containerMenu instanceof LootCaseMenu menu) {
                    // This does the same thing as SelectFinalRewardPacket's handler.
                    menu.selectFinalReward();
                }
            }
        });
    }
}
