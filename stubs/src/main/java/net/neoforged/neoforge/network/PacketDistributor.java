// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): sends payloads between the one client and the integrated server: encodes with the registered codec, prints the packet, decodes and runs the handler.
package net.neoforged.neoforge.network;


import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Delivers each payload within the send call: it is encoded and decoded through one in-memory
 * buffer and handed at once to the registered handler on the calling thread, where NeoForge writes
 * it to the network connection and the receiving side handles it later.
 */
public final class PacketDistributor {
    /** The integrated server; set by the launcher. */
    public static MinecraftServer server;
    private static final Map<ResourceLocation, Entry<?>> PAYLOADS = new HashMap<>();

    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, PacketFlow flow) {
    }

    private record Context(Player player, PacketFlow flow) implements IPayloadContext {
    }

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, PacketFlow flow) {
        PAYLOADS.put(type.id(), new Entry<>(codec, handler, flow));
    }

    /** From the client's player to its server player (same name, else the first player). */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload, PacketFlow.SERVERBOUND, null);
        for (CustomPacketPayload p : payloads) deliver(p, PacketFlow.SERVERBOUND, null);
    }

    /** Handled by the client only when the player is the client's own; other players have no client here. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload, PacketFlow.CLIENTBOUND, player);
        for (CustomPacketPayload p : payloads) deliver(p, PacketFlow.CLIENTBOUND, player);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : List.copyOf(server.getPlayerList())) sendToPlayer(player, payload, payloads);
    }

    private static boolean sameName(Player a, Player b) {
        return a.getName().getString().equals(b.getName().getString());
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, PacketFlow flow, ServerPlayer target) {
        ResourceLocation id = payload.type().id();
        Entry<T> entry = (Entry<T>) PAYLOADS.get(id);
        if (entry == null) throw new IllegalStateException("Unregistered payload: " + id);
        if (entry.flow() != flow) throw new IllegalStateException("Payload " + id + " is not registered for " + flow);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(server.registryAccess());
        entry.codec().encode(buf, payload);
        System.out.println("packet: " + id + " -> " + (flow.isServerbound() ? "server" : "client"));
        T received = entry.codec().decode(buf);
        Player local = Minecraft.getInstance().player, receiver = null;
        if (!flow.isServerbound()) receiver = local != null && sameName(target, local) ? local : null;
        else for (ServerPlayer p : server.getPlayerList()) if (receiver == null || local != null && sameName(p, local)) receiver = p;
        if (receiver != null) entry.handler().handle(received, new Context(receiver, flow));
    }
}
