/*
 * Two kinds of checks run on the case packets. The first sends six case editing and opening
 * packets and expects no change to CaseDataManager's network payload or the saved case files, and
 * no open menu. It runs once with the casing station GUI enabled at permission level 1 and once
 * with it disabled at level 4. The second encodes and decodes each payload with its STREAM_CODEC
 * and expects equal values with no bytes left over.
 */
package net.fentevan.recased.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fentevan.recased.TestGame;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.LootItemData;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** The server's permission check on every case packet, and each payload's stream codec. */
class CasePacketRulesTest {
    /**
     * Folder of saved case files inside the test game directory.
     */
    static final Path CASES = TestGame.DIR.resolve("config/recased/cases");

    static String saved() throws Exception {
        StringBuilder out = new StringBuilder(CaseDataManager.getNetworkPayload());
        try (Stream<Path> files = Files.list(CASES)) {
            // Files.list gives no set order, so the names are sorted to make two snapshots
            // comparable.
            for (Path f : files.sorted().toList()) out.append('\n').append(f.getFileName()).append(Files.readString(f));
        }
        return out.toString();
    }

    @Test
    void casePacketsAreRefusedWithoutPermission() throws Exception {
        ServerPlayer player = TestGame.get().player;
        int level = 4;
        while (level > 0 && !player.hasPermissions(level)) level--;
        var gui = ConfigHandler.SERVER.enableCasingStationGUI;
        boolean guiBefore = gui.get();
        List<CustomPacketPayload> packets = List.of(new CreateNewCratePacket("T Refused"),
                new UpdateCratePacket("old_case", List.of("minecraft:stone")),
                new AddItemToCratePacket("old_case", new ItemStack(Items.STRING)),
                new RemoveItemFromCratePacket("old_case", new ItemStack(Items.EMERALD)),
                new SaveCustomCasePacket("old_case", "Hacked", 3, true, List.of()),
                new OpenCasingStationPacket("old_case"));
        String before = saved();
        try {
            for (boolean guiOn : new boolean[] {true, false}) {
                gui.set(guiOn);
                // With the GUI on, level 1 must not be enough; with it off, even level 4 must be
                // refused.
                TestGame.exec(guiOn ? "op 1" : "op 4");
                for (CustomPacketPayload p : packets) {
                    PacketDistributor.sendToServer(p);
                    assertEquals(before, saved(), p + " with GUI " + guiOn);
                    // containerMenu is still the inventory menu only if no packet opened another
                    // menu.
                    assertSame(player.inventoryMenu, player.containerMenu, p + " opened a menu");
                }
            }
        } finally {
            gui.set(guiBefore);
            TestGame.exec("op " + level);
        }
    }

    static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        // Item stacks carry registry-backed data such as potions, so the buffer needs the server's
        // registry access.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(TestGame.get().server.registryAccess());
        codec.encode(buf, payload);
        T back = codec.decode(buf);
        // No readable bytes left means decode read exactly what encode wrote.
        assertEquals(0, buf.readableBytes(), payload + " left bytes");
        return back;
    }

    @Test
    void payloadCodecsRoundTrip() {
        TestGame.get();
        ItemStack arrows = new ItemStack(Items.TIPPED_ARROW, 17);
        arrows.set(DataComponents.POTION_CONTENTS, new PotionContents(BuiltInRegistries.POTION.getHolderOrThrow(
                ResourceKey.create(Registries.POTION, ResourceLocation.withDefaultNamespace("strong_leaping")))));
        ItemStack sword = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("minecraft:diamond_sword")));
        sword.setDamageValue(99);

        assertEquals(new RewardSelectedPacket(), roundTrip(RewardSelectedPacket.STREAM_CODEC, new RewardSelectedPacket()));
        assertEquals(new SelectFinalRewardPacket(), roundTrip(SelectFinalRewardPacket.STREAM_CODEC, new SelectFinalRewardPacket()));
        // Non-ASCII letters and a symbol check that multi-byte UTF-8 survives.
        CreateNewCratePacket create = new CreateNewCratePacket("Größe Kiste ✓");
        assertEquals(create, roundTrip(CreateNewCratePacket.STREAM_CODEC, create));
        OpenCasingStationPacket open = new OpenCasingStationPacket("recased:new_case");
        assertEquals(open, roundTrip(OpenCasingStationPacket.STREAM_CODEC, open));
        UpdateCratePacket update = new UpdateCratePacket("c", List.of("minecraft:stone", "minecraft:tipped_arrow{x:1}"));
        assertEquals(update, roundTrip(UpdateCratePacket.STREAM_CODEC, update));
        // 40000 é are 80000 bytes in UTF-8. That is more than 32767, the default string limit of
        // Minecraft's byte buffers, so the sync codec must accept longer strings.
        SyncCasesPacket sync = new SyncCasesPacket("{\"x\":\"" + "é".repeat(40000) + "\"}");
        assertEquals(sync, roundTrip(SyncCasesPacket.STREAM_CODEC, sync));

        SyncSlotPacket slot = roundTrip(SyncSlotPacket.STREAM_CODEC, new SyncSlotPacket(300, arrows));
        // ItemStack has no value equals, so slot, count and item are compared as text.
        assertEquals(300 + " " + arrows, slot.slotIndex() + " " + slot.stack());
        AddItemToCratePacket add = roundTrip(AddItemToCratePacket.STREAM_CODEC, new AddItemToCratePacket("c", sword));
        assertEquals("c " + sword, add.crateName() + " " + add.item());
        RemoveItemFromCratePacket remove = roundTrip(RemoveItemFromCratePacket.STREAM_CODEC, new RemoveItemFromCratePacket("d", ItemStack.EMPTY));
        // An empty stack must also round-trip.
        assertEquals("d true", remove.crateName() + " " + remove.item().isEmpty());

        SaveCustomCasePacket save = roundTrip(SaveCustomCasePacket.STREAM_CODEC, new SaveCustomCasePacket("c", null, 5, false,
                List.of(new LootItemData("minecraft:stone", 2, 9, 12.5f, null), new LootItemData("minecraft:diamond", 1, 1, 0.1f, "epic"))));
        StringBuilder items = new StringBuilder();
        for (LootItemData i : save.items())
            items.append(i.getItemId()).append(' ').append(i.getMinAmount()).append('-').append(i.getMaxAmount()).append(' ')
                    .append(i.getDropChance()).append(' ').append(i.getRarity()).append(", ");
        // The null display name is expected back as an empty string, hence the two spaces in "c
        // 5".
        assertEquals("c  5 false", save.caseId() + " " + save.displayName() + " " + save.textureId() + " " + save.isCustom());
        // The null rarity is expected back as common, while the amounts and float chances 12.5 and
        // 0.1 keep their values.
        assertEquals("minecraft:stone 2-9 12.5 common, minecraft:diamond 1-1 0.1 epic, ", items.toString());
    }
}
