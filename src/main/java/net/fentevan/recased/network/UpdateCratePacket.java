/*
 * Carries a case name and a list of item ids, and on the main thread replaces that case's whole
 * item list with one entry per id. Only a sender that passes the case-management check changes
 * anything. After a change the case is saved, the dynamic item registry is updated and all clients
 * are resynced, in that order.
 */
package net.fentevan.recased.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.fentevan.recased.ReCased;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.LootCaseData;
import net.fentevan.recased.data.LootItemData;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record UpdateCratePacket(String crateName, List<String> items) implements CustomPacketPayload {

    public static final Type<UpdateCratePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("recased", "update_crate"));

    /**
     * Encodes the name and then the list as UTF-8 strings; this order must match the record's
     * components because decoding passes them to the constructor by position.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateCratePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, UpdateCratePacket::crateName,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), UpdateCratePacket::items,
            UpdateCratePacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(UpdateCratePacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Any sender that is not a ServerPlayer becomes null and is handed to the permission
            // check as is.
            ServerPlayer serverPlayer = context.player() instanceof ServerPlayer sender ? sender : null;

            if (!ConfigHandler.canManageCases(serverPlayer)) {
                return;
            }

            LootCaseData caseData = CaseDataManager.getCase(payload.crateName());
            // An unknown case name makes the packet do nothing.
            if (caseData != null) {

                // Clearing first makes the sent list replace the old contents entirely; every id,
                // duplicates included, gets one addItem call with the same fixed values.
                caseData.getItems().clear();
                for (String itemId : payload.items()) {
                    caseData.addItem(new LootItemData(itemId, 1, 1, 10f));
                }

                CaseDataManager.saveCase(caseData);
                DynamicItemRegistry.updateRegistry();
                ReCased.syncCasesToAll();
            }
        });
    }

}
