package net.fentevan.recased.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.fentevan.recased.menu.LootCaseMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sent by the client to the server to place an item in a center slot of the open loot case menu.
 */
public record SyncSlotPacket(int slotIndex, ItemStack stack) implements CustomPacketPayload {
    public static final Type<SyncSlotPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("recased", "sync_slot"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncSlotPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            SyncSlotPacket::slotIndex,
            ItemStack.OPTIONAL_STREAM_CODEC,
            SyncSlotPacket::stack,
            SyncSlotPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncSlotPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Only a slot of the center row, and only a stack that the open case can roll.
                if (player.containerMenu instanceof LootCaseMenu menu && payload.slotIndex() >= 0
                        && payload.slotIndex() < menu.centerContainer.getContainerSize() && menu.canRoll(payload.stack())) {
                    menu.centerContainer.setItem(payload.slotIndex(), payload.stack());
                    menu.broadcastChanges();
                }
            }
        });
    }
}
