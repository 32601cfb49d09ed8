package net.fentevan.recased.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.fentevan.recased.menu.LootCaseMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sent by the client after the center item is synced, so the server hands out the reward.
 */
public record SelectFinalRewardPacket() implements CustomPacketPayload {
    public static final Type<SelectFinalRewardPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("recased", "select_final_reward"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SelectFinalRewardPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {},
            buf -> new SelectFinalRewardPacket()
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SelectFinalRewardPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Gives nothing while the center slot is empty, and never gives twice.
                if (player.containerMenu instanceof LootCaseMenu menu) {
                    menu.selectFinalReward();
                }
            }
        });
    }
}
