// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the base of a block's entity (it holds nothing here).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    }
}
