// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): an entity with a level, a position, a name and persistent data.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private final Level level;
    private Vec3 position = new Vec3(0, 64, 0);
    private final CompoundTag persistentData = new CompoundTag();

    protected Entity(Level level) { this.level = level; }

    public Level level() { return level; }

    @Nullable
    public MinecraftServer getServer() { return level.getServer(); }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public Vec3 position() { return position; }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z));
    }

    /**
     * The game gives the custom name or the entity type's name, not the Java class name.
     */
    public Component getName() { return Component.literal(getClass().getSimpleName()); }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // The game plays at the exact position with the entity's own sound source and skips silent
        // entities; this stub uses the block position and always PLAYERS.
        level.playSound(null, blockPosition(), sound, SoundSource.PLAYERS, volume, pitch);
    }

    public CompoundTag getPersistentData() { return persistentData; }

    public boolean hasPermissions(int level) { return false; }
}
