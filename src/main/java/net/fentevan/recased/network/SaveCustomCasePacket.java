/*
 * Carries a whole case definition (id, name, texture, custom flag and items) to be stored. A
 * hand-written codec encodes the fields and each item in a fixed order. For an authorized sender,
 * the handler picks a generated id and name when the name is blank, then rebuilds the case from
 * the payload. It keeps the villager and suspicious-sand settings from any stored case with that
 * id, then saves, refreshes DynamicItemRegistry and syncs all clients.
 */
package net.fentevan.recased.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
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

public record SaveCustomCasePacket(String caseId, String displayName, int textureId, boolean isCustom, List<LootItemData> items) implements CustomPacketPayload {

    public static final Type<SaveCustomCasePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("recased", "save_custom_case"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SaveCustomCasePacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> write(buf, packet),
        buf -> read(buf)
    );
    
    /**
     * Packs an existing LootCaseData, passing its item list as returned by getItems.
     */
    public SaveCustomCasePacket(LootCaseData data) {
        this(data.getCaseId(), data.getDisplayName(), data.getTextureId(), data.isCustom(), data.getItems());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void write(RegistryFriendlyByteBuf buf, SaveCustomCasePacket p) {
        buf.writeUtf(p.caseId);
        // Null fields become defaults on the wire. A null name arrives as empty, which the handler
        // treats as blank, and a null rarity arrives as common.
        buf.writeUtf(p.displayName != null ? p.displayName : "");
        buf.writeInt(p.textureId);
        buf.writeBoolean(p.isCustom);
        // The item count is written before the items so that read knows how many five-field
        // records follow.
        buf.writeInt(p.items.size());
        for (LootItemData item : p.items) {
            buf.writeUtf(item.getItemId());
            buf.writeInt(item.getMinAmount());
            buf.writeInt(item.getMaxAmount());
            buf.writeFloat(item.getDropChance());
            buf.writeUtf(item.getRarity() != null ? item.getRarity() : "common");
        }
    }

    /**
     * Must read the fields in the same order and with the same types that write uses; any mismatch
     * shifts every later field.
     */
    private static SaveCustomCasePacket read(RegistryFriendlyByteBuf buf) {
        String caseId = buf.readUtf();
        String displayName = buf.readUtf();
        int textureId = buf.readInt();
        boolean isCustom = buf.readBoolean();
        int size = buf.readInt();
        List<LootItemData> items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String itemId = buf.readUtf();
            int min = buf.readInt();
            int max = buf.readInt();
            float dropChance = buf.readFloat();
            String rarity = buf.readUtf();
            items.add(new LootItemData(itemId, min, max, dropChance, rarity));
        }
        return new SaveCustomCasePacket(caseId, displayName, textureId, isCustom, items);
    }

    public static void handle(SaveCustomCasePacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer sender = context.player() instanceof ServerPlayer serverPlayer ? serverPlayer : null;
            if (!ConfigHandler.canManageCases(sender)) {
                return;
            }
            
            String finalId = payload.caseId;
            String finalDisplayName = payload.displayName;
            
            // A blank name replaces the sent id too, using the next free custom_case id.
            if (finalDisplayName == null || finalDisplayName.trim().isEmpty()) {
                finalId = CaseDataManager.getNextAvailableCaseId("custom_case");
                // The third underscore-separated part is taken as the number, so custom_case_3
                // gives Custom Case 3. Plain custom_case has only two parts and gives "Custom Case
                // ", which the check below turns into Custom Case 1.
                finalDisplayName = "Custom Case " + (finalId.split("_").length > 2 ? finalId.split("_")[2] : "");
                if (finalDisplayName.trim().equals("Custom Case")) {
                    finalDisplayName = "Custom Case 1";
                }
            }
            
            // Build the case data from the payload
            LootCaseData data = new LootCaseData(finalId, payload.isCustom);
            data.setDisplayName(finalDisplayName);
            data.setTextureId(payload.textureId);
            // A new case allows villager trading for 25 emeralds; a saved one keeps its settings.
            LootCaseData existing = CaseDataManager.getCase(finalId);
            data.setEnableVillagerTrade(existing == null || existing.isEnableVillagerTrade());
            data.setEmeraldCost(existing == null ? 25 : existing.getEmeraldCost());
            // Suspicious-sand settings are copied only from a stored case; a new case keeps
            // whatever LootCaseData starts with.
            if (existing != null) {
                data.setEnableSuspiciousSand(existing.isEnableSuspiciousSand());
                data.setSuspiciousSandChance(existing.getSuspiciousSandChance());
            }
            
            // Items come only from the payload, in payload order; the entries of a stored case are
            // not merged in.
            for (LootItemData item : payload.items) {
                data.addItem(item);
            }

            CaseDataManager.saveCase(data);
            DynamicItemRegistry.updateRegistry();
            ReCased.syncCasesToAll();
        });
    }
}
