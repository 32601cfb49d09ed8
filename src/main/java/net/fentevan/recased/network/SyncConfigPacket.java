package net.fentevan.recased.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.fentevan.recased.config.ConfigHandler;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class SyncConfigPacket {
    private static final Gson GSON = new Gson();
    private final Map<String, Object> configData;

    public SyncConfigPacket(Map<String, Object> configData) {
        this.configData = configData;
    }

    public Map<String, Object> getConfigData() {
        return configData;
    }

    /**
     * Serialize the config data to bytes in the given FriendlyByteBuf.
     */
    public void toBytes(FriendlyByteBuf buf) {
        String json = GSON.toJson(configData);
        buf.writeUtf(json);
    }

    /**
     * Deserialize the config data from bytes in the given FriendlyByteBuf.
     */
    public SyncConfigPacket(FriendlyByteBuf buf) {
        // This read must mirror the write in toBytes, one JSON string in the same position.
        String json = buf.readUtf();
        // The anonymous TypeToken subclass keeps the generic map type at runtime. Gson turns
        // numbers held as Object into Double, so a value sent as 5 arrives as 5.0.
        Type type = new TypeToken<Map<String, Object>>() {}.getType();
        this.configData = GSON.fromJson(json, type);
    }

    /**
     * Handle the packet on the main thread.
     */
    public static void handle(SyncConfigPacket packet, IPayloadContext context) {
        // The config update is deferred to the main thread.
        context.enqueueWork(() -> {
            // Debugging: Print the received config data

            System.out.println("[DEBUG] Received config data from server: " + packet.getConfigData());
            // Update the server config on the client
            ConfigHandler.loadConfigFromServer(packet.getConfigData());
        });
    }
}
