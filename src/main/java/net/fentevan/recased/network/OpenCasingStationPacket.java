/*
 * Asks the server to open the casing station menu for a case id. For a server player who passes
 * the permission check, an anonymous provider builds the server-side menu straight from the id.
 * The same id is written into the open-menu data, where the CasingStationMenu factory registered
 * in ModMenuTypes reads it on the client.
 */
package net.fentevan.recased.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.menu.CasingStationMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.Nullable;

public record OpenCasingStationPacket(String caseId) implements CustomPacketPayload {
    public static final Type<OpenCasingStationPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("recased", "open_casing_station"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenCasingStationPacket> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF8, OpenCasingStationPacket::caseId,
        OpenCasingStationPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenCasingStationPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Anything other than a server player is ignored without a permission check.
            if (context.player() instanceof ServerPlayer player) {
                if (!ConfigHandler.canManageCases(player)) {
                    return; // Ignore unauthorized requests
                }
                String caseId = payload.caseId();


                // The provider captures caseId, so createMenu needs no buffer on this side.
                MenuProvider menuProvider = new MenuProvider() {
                    @Override
                    public Component getDisplayName() {
                        return Component.translatable("container.recased.casing_station");
                    }

                    @Nullable
                    @Override
                    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
                        return new CasingStationMenu(containerId, playerInventory, caseId);
                    }
                };
                // This extra data goes to the client with the open request. It must hold exactly
                // one UTF string so that the client's menu gets the same case id as the server's.
                player.openMenu(menuProvider, (buf) -> {
                    buf.writeUtf(caseId);
                });
            }  
        });
    }
}
