/*
 * Delivers the full case set as one JSON string. Handling it loads that JSON into CaseDataManager
 * and rebuilds DynamicItemRegistry from it.
 */
package net.fentevan.recased.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.fentevan.recased.helper.RecasedRegistries;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncCasesPacket(String jsonPayload) implements CustomPacketPayload {
    /**
     * Upper bound, in characters, for the JSON string; the codec fails on longer strings.
     */
    private static final int MAX_JSON_LENGTH = 262144;
    public static final Type<SyncCasesPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("recased", "sync_cases"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncCasesPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.stringUtf8(MAX_JSON_LENGTH), SyncCasesPacket::jsonPayload, SyncCasesPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SyncCasesPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Without a player, the registry access is left as it is, but the JSON is still
            // loaded.
            if (context.player() != null) {
                // Set before loading, so the registry access is in place when the JSON is read.
                RecasedRegistries.set(context.player().level().registryAccess());
            }
            CaseDataManager.loadFromNetwork(payload.jsonPayload());
            DynamicItemRegistry.updateRegistry();
        });
    }
}
