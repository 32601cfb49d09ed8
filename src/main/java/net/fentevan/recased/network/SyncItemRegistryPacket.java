/*
 * Carries a string-to-string map across the network. encode writes the entry count as an int, then
 * each key and value as UTF strings; decode reads them back in that order into a new HashMap, so
 * the two methods must stay in step.
 */
package net.fentevan.recased.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;

public class SyncItemRegistryPacket {
    private final Map<String, String> registryData;

    public SyncItemRegistryPacket(Map<String, String> data) {
        // Keeps the caller's map reference rather than a copy.
        this.registryData = data;
    }

    public static void encode(SyncItemRegistryPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.registryData.size());
        msg.registryData.forEach((key, value) -> {
            buf.writeUtf(key);
            buf.writeUtf(value);
        });
    }

    public static SyncItemRegistryPacket decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < size; i++) {
            String key = buf.readUtf();
            String value = buf.readUtf();
            data.put(key, value);
        }
        return new SyncItemRegistryPacket(data);
    }
}
