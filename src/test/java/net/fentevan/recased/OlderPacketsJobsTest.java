/*
 * Calls ItemRanker.main and the handlers and codecs of the drop, config and item-registry packets
 * directly, with a hand-built payload context. The drop test opens a real tool case and sets the
 * center slot through SyncSlotPacket, so the drop handlers have a reward to compare against. It
 * then empties the whole inventory and reaches the drop handler's private queue by reflection.
 */
package net.fentevan.recased;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.events.MultiplayerDropsHandler;
import net.fentevan.recased.items.ItemRanker;
import net.fentevan.recased.menu.LootCaseMenu;
import net.fentevan.recased.network.MultiplayerDropPacket;
import net.fentevan.recased.network.SyncConfigPacket;
import net.fentevan.recased.network.SyncItemRegistryPacket;
import net.fentevan.recased.network.SyncSlotPacket;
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
    /**
     * Lets a test pass a chosen player and packet direction straight to a handler; the record's
     * accessors supply player() and flow().
     */
    record Context(Player player, PacketFlow flow) implements IPayloadContext {}

    @Test
    void itemRankerMainRunsToTheEnd() {
        assertDoesNotThrow(() -> ItemRanker.main(new String[0]));
    }

    @Test
    @SuppressWarnings("unchecked")
    void dropPacketRoundTripsGivesOnlyTheOpenCasesRewardAndQueuedDropsRunOnTheTick() throws Exception {
        Game game = TestGame.get();
        // The buffer is built on the server's registry access, which the item stack's encoding
        // uses.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(game.server.registryAccess());
        MultiplayerDropPacket.encode(new MultiplayerDropPacket(42, "special", new ItemStack(Items.EMERALD, 7)), buf);
        MultiplayerDropPacket packet = MultiplayerDropPacket.decode(buf);
        assertEquals("42 special 7 minecraft:emerald {}", packet.getPlayerId() + " " + packet.getLootCaseType() + " " + packet.getRewardItem());
        Inventory inv = game.player.getInventory();
        Context server = new Context(game.player, PacketFlow.SERVERBOUND);
        try {
            TestGame.exec("give recased:tool_loot_case 2", "use");
            LootCaseMenu menu = (LootCaseMenu) game.player.containerMenu;
            // Slot 0 of the open case's container is taken as a reward the case can roll; two is
            // the same item with count 2.
            ItemStack reward = menu.container.getItem(0).copy(), two = reward.copy();
            two.setCount(2);
            // The center row takes only what the case can roll, and the drop packets give only the center reward.
            for (SyncSlotPacket sync : List.of(new SyncSlotPacket(4, packet.getRewardItem()), new SyncSlotPacket(4, two), new SyncSlotPacket(9, reward)))
                SyncSlotPacket.handle(sync, server);
            MultiplayerDropPacket.handle(packet, server);
            MultiplayerDropsHandler.handleMultiplayerDropPacket(packet, server);
            // The drop packet named a case type and an item that don't match the open case, so
            // both handlers gave nothing and both cases remain.
            assertEquals("slot 0: 2 recased:tool_loot_case {}\n", TestGame.exec("inv").replaceAll("selected slot: 0\n", ""));
            // Puts a valid reward into the center slot, index 4.
            SyncSlotPacket.handle(new SyncSlotPacket(4, reward), server);
            MultiplayerDropPacket drop = new MultiplayerDropPacket(42, "tool", reward);
            MultiplayerDropPacket.handle(drop, server);
            // Handling the same drop twice gives the reward once: one case is used up and the
            // reward lands in slot 1.
            MultiplayerDropPacket.handle(drop, server);
            assertEquals("slot 0: 1 recased:tool_loot_case {}\nslot 1: " + reward + "\n", TestGame.exec("inv").replaceAll("selected slot: 0\n", ""));
            // With a full inventory the other handler drops the reward into the world.
            TestGame.exec("esc", "use");
            // Fills every slot except 0, which holds the case, so the reward cannot fit.
            for (int i = 1; i < inv.getContainerSize(); i++) inv.setItem(i, new ItemStack(Items.EMERALD, 64));
            SyncSlotPacket.handle(new SyncSlotPacket(4, reward), server);
            MultiplayerDropsHandler.handleMultiplayerDropPacket(drop, server);
            String world = TestGame.exec("inv");
            assertTrue(world.contains("item entity: " + reward + " at "), world);
        } finally {
            TestGame.exec("esc");
            for (int i = 0; i < inv.getContainerSize(); i++) inv.setItem(i, ItemStack.EMPTY);
        }
        // Nothing queues drops; one put into the handler's queue is taken on the next server tick.
        Field queue = MultiplayerDropsHandler.class.getDeclaredField("pendingDrops");
        // The queue field is private, so it is made accessible before the static field is read.
        queue.setAccessible(true);
        ((Queue<MultiplayerDropPacket>) queue.get(null)).add(packet);
        // An empty command string only advances the game, and that tick takes the queued packet
        // and prints the message for player 42.
        assertEquals("Processing queued drop packet for player ID: 42\n", TestGame.exec(""));
    }

    @Test
    void configPacketRoundTripsAndSetsTheServerValuesItNames() {
        TestGame.get();
        String path = "WorldGeneration.globalSpawnMultiplier";
        // Saved so finally can put the multiplier back.
        double saved = ConfigHandler.getGlobalSpawnMultiplier();
        Map<String, Object> map = Map.of(path, 3.5, "General.enableCasingStationGUI", true);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        new SyncConfigPacket(map).toBytes(buf);
        SyncConfigPacket packet = new SyncConfigPacket(buf);
        // The decoded map keeps both the double and the boolean value.
        assertEquals(map, packet.getConfigData());
        try {
            // A client-bound context with no player is enough for the config handler.
            SyncConfigPacket.handle(packet, new Context(null, PacketFlow.CLIENTBOUND));
            assertEquals(3.5, ConfigHandler.getGlobalSpawnMultiplier());
        } finally {
            // Restores only the multiplier, the one value the test asserts on.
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
        // The decoded packet is encoded again into a second buffer.
        SyncItemRegistryPacket.encode(SyncItemRegistryPacket.decode(sent), again);
        // Decoding consumed sent, so its reader index is reset to 0 before its bytes are compared
        // with the second encoding.
        assertEquals(sent.readerIndex(0), again);
    }
}
