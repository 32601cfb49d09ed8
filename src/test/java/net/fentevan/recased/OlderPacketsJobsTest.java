package net.fentevan.recased;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.events.MultiplayerDropsHandler;
import net.fentevan.recased.items.ItemRanker;
import net.fentevan.recased.network.MultiplayerDropPacket;
import net.fentevan.recased.network.SyncConfigPacket;
import net.fentevan.recased.network.SyncItemRegistryPacket;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Jobs 24 to 27: ItemRanker and the older packets, which nothing routes, through their public calls. */
class OlderPacketsJobsTest {
    record Context(Player player, PacketFlow flow) implements IPayloadContext {}

    @Test
    void itemRankerMainRunsToTheEnd() {
        assertDoesNotThrow(() -> ItemRanker.main(new String[0]));
    }

    @Test
    @SuppressWarnings("unchecked")
    void dropPacketRoundTripsRewardsTheSenderAndQueuedDropsRunOnTheTick() throws Exception {
        Game game = TestGame.get();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(game.server.registryAccess());
        MultiplayerDropPacket.encode(new MultiplayerDropPacket(42, "special", new ItemStack(Items.EMERALD, 7)), buf);
        MultiplayerDropPacket packet = MultiplayerDropPacket.decode(buf);
        assertEquals("42 special 7 minecraft:emerald {}", packet.getPlayerId() + " " + packet.getLootCaseType() + " " + packet.getRewardItem());
        Inventory inv = game.player.getInventory();
        try {
            MultiplayerDropPacket.handle(packet, new Context(game.player, PacketFlow.SERVERBOUND));
            assertTrue(TestGame.exec("inv").contains(": 7 minecraft:emerald"));
        } finally {
            for (int i = 0; i < inv.getContainerSize(); i++) if (inv.getItem(i) == packet.getRewardItem()) inv.setItem(i, ItemStack.EMPTY);
        }
        // Nothing queues drops; one put into the handler's queue is taken on the next server tick.
        Field queue = MultiplayerDropsHandler.class.getDeclaredField("pendingDrops");
        queue.setAccessible(true);
        ((Queue<MultiplayerDropPacket>) queue.get(null)).add(packet);
        assertEquals("Processing queued drop packet for player ID: 42\n", TestGame.exec(""));
    }

    @Test
    void configPacketRoundTripsAndSetsTheServerValuesItNames() {
        TestGame.get();
        String path = "WorldGeneration.globalSpawnMultiplier";
        double saved = ConfigHandler.getGlobalSpawnMultiplier();
        Map<String, Object> map = Map.of(path, 3.5, "General.enableCasingStationGUI", true);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        new SyncConfigPacket(map).toBytes(buf);
        SyncConfigPacket packet = new SyncConfigPacket(buf);
        assertEquals(map, packet.getConfigData());
        try {
            SyncConfigPacket.handle(packet, new Context(null, PacketFlow.CLIENTBOUND));
            assertEquals(3.5, ConfigHandler.getGlobalSpawnMultiplier());
        } finally {
            ConfigHandler.loadConfigFromServer(Map.of(path, saved));
        }
    }

    @Test
    void registryPacketRoundTrips() {
        Map<String, String> map = new HashMap<>();
        map.put("minecraft:diamond", "legendary");
        map.put("minecraft:dirt", "common");
        FriendlyByteBuf sent = new FriendlyByteBuf(), again = new FriendlyByteBuf();
        SyncItemRegistryPacket.encode(new SyncItemRegistryPacket(map), sent);
        SyncItemRegistryPacket.encode(SyncItemRegistryPacket.decode(sent), again);
        assertEquals(sent.readerIndex(0), again);
    }
}
