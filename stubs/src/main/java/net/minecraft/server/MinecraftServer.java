// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the integrated server: registries, advancements, players, overworld, ticks.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.data.worldgen.ProcessorLists;
import net.minecraft.data.worldgen.VillagePools;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final boolean singleplayer;
    private final RegistryAccess registryAccess = RegistryAccess.of(Enchantments.createRegistry(),
            VillagePools.createPoolRegistry(), ProcessorLists.createRegistry());
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerLevel overworld;
    private ServerAdvancementManager advancements;

    public MinecraftServer(boolean singleplayer) {
        this.singleplayer = singleplayer;
        this.overworld = new ServerLevel(this);
    }

    public RegistryAccess registryAccess() { return registryAccess; }

    public boolean isSingleplayer() { return singleplayer; }

    public ServerAdvancementManager getAdvancements() {
        if (advancements == null) advancements = new ServerAdvancementManager();
        return advancements;
    }

    /** Stand-in: the connected players (a ServerPlayer adds itself when created). */
    public List<ServerPlayer> getPlayerList() { return players; }

    public ServerLevel overworld() { return overworld; }

    /** One game tick: the day clock advances and ServerTickEvent.Post is posted on the game bus. */
    public void tick() {
        overworld.setDayTime(overworld.getDayTime() + 1);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
