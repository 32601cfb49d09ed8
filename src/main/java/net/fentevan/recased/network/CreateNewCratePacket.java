/*
 * Carries a name for a new case. For an authorized sender, the handler derives an id from the name
 * and, if no case has that id yet, stores a new custom case with trading on and suspicious sand
 * off. It then refreshes DynamicItemRegistry and syncs all clients. A name whose id is already
 * taken does nothing.
 */
package net.fentevan.recased.network;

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
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CreateNewCratePacket(String crateName) implements CustomPacketPayload {
    public static final Type<CreateNewCratePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("recased", "create_new_crate"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CreateNewCratePacket> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF8, CreateNewCratePacket::crateName,
        CreateNewCratePacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CreateNewCratePacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer sender = context.player() instanceof ServerPlayer serverPlayer ? serverPlayer : null;
            if (!ConfigHandler.canManageCases(sender)) {
                return; // Ignore unauthorized requests
            }
            // Only lowercasing and space-to-underscore replacement happen, so "Rare Loot" becomes
            // rare_loot and other characters pass through unchanged.
            String newCaseId = payload.crateName().toLowerCase().replace(" ", "_");
            // Check if crate already exists
            LootCaseData existingCase = CaseDataManager.getCase(newCaseId);
            // Checking first means an existing case with the same id is never overwritten, so
            // "Rare Loot" and "rare loot" map to one case.
            if (existingCase == null) {
                // Create new case with the given display name
                LootCaseData newCase =
                    new LootCaseData(newCaseId, true); // true for custom case
                // The display name keeps the sender's spelling and casing, unlike the id.
                newCase.setDisplayName(payload.crateName());
                newCase.setEnableVillagerTrade(true);
                newCase.setEnableSuspiciousSand(false);
                CaseDataManager.saveCase(newCase);
                DynamicItemRegistry.updateRegistry();
                ReCased.syncCasesToAll();
            }
        });
    }
}
