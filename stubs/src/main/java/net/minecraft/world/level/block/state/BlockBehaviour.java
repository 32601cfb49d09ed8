// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): block behaviour with its properties and the right-click hook.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    /** Right-click with an empty hand; public in the stand-in so the launcher can call it. */
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static class Properties {
        private float strength;

        public static Properties of() { return new Properties(); }

        public Properties strength(float strength) {
            this.strength = strength;
            return this;
        }
    }
}
