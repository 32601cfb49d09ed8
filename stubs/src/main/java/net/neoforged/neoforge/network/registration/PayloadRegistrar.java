// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): registers payload codecs and handlers with PacketDistributor.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Offers only playToServer and playToClient, without NeoForge's bidirectional, configuration-phase
 * or version settings.
 */
public class PayloadRegistrar {
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        PacketDistributor.register(type, codec, handler, PacketFlow.SERVERBOUND);
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        PacketDistributor.register(type, codec, handler, PacketFlow.CLIENTBOUND);
        return this;
    }
}
