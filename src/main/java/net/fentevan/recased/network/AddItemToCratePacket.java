/*
 * Carries a case name and an item stack. When an authorized sender's packet is handled, the stack
 * becomes a loot entry that is appended to the named case, and the case is then saved, fed into
 * DynamicItemRegistry and synced to every client. Unknown case names and unauthorized senders
 * leave everything unchanged.
 */
package net.fentevan.recased.network;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.fentevan.recased.ReCased;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.LootCaseData;
import net.fentevan.recased.data.LootItemData;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record AddItemToCratePacket(String crateName, ItemStack item) implements CustomPacketPayload {
    public static final Type<AddItemToCratePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("recased", "add_item_to_crate"));

    public static final StreamCodec<RegistryFriendlyByteBuf, AddItemToCratePacket> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF8, AddItemToCratePacket::crateName,
        ItemStack.OPTIONAL_STREAM_CODEC, AddItemToCratePacket::item,
        AddItemToCratePacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(AddItemToCratePacket payload, IPayloadContext context) {
        // The work is queued rather than run in the network handler, so the case data is changed
        // on the game's main thread.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.player() instanceof ServerPlayer serverPlayer ? serverPlayer : null;
            if (!ConfigHandler.canManageCases(sender)) {
                return; // Ignore unauthorized requests
            }
            LootCaseData caseData = CaseDataManager.getCase(payload.crateName());
            if (caseData != null) {
                // Convert ItemStack to LootItemData
                String itemId = BuiltInRegistries.ITEM.getKey(payload.item().getItem()).toString();
                // Only the item's registry id is kept, for example minecraft:diamond. The stack
                // count and components are dropped, and the entry gets an amount of 1 to 1 with a
                // drop chance of 10.0.
                LootItemData lootItem =
                    new LootItemData(itemId, 1, 1, 10.0f);
                caseData.addItem(lootItem);
                // The case is saved first, then the registry is rebuilt, then clients are synced,
                // so what clients receive matches the stored data.
                CaseDataManager.saveCase(caseData);
                DynamicItemRegistry.updateRegistry();
                ReCased.syncCasesToAll();
            }
        });
    }
}
