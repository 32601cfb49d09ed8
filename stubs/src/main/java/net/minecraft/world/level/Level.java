// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a world: side, registries, sounds (printed), entities, day time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public abstract class Level {
    public final boolean isClientSide;
    private final RegistryAccess registryAccess;
    private final List<Entity> entities = new ArrayList<>();
    private long dayTime;

    protected Level(boolean isClientSide, RegistryAccess registryAccess) {
        this.isClientSide = isClientSide;
        this.registryAccess = registryAccess;
    }

    public boolean isClientSide() { return isClientSide; }

    public RegistryAccess registryAccess() { return registryAccess; }

    @Nullable
    public MinecraftServer getServer() { return null; }

    /** Printed on the server; on a client only when a player plays it. */
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (!isClientSide || player != null) System.out.println("sound: " + sound.getLocation());
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    /** Stand-in: the entities added to this level. */
    public List<Entity> getEntities() { return entities; }

    public long getDayTime() { return dayTime; }

    public void setDayTime(long time) { this.dayTime = time; }
}
