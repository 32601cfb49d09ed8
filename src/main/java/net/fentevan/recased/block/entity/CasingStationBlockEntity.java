/*
 * Block entity for the casing station. Its type comes from ModBlockEntities.CASING_STATION, so
 * that holder must already be registered before any instance is built.
 */
package net.fentevan.recased.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CasingStationBlockEntity extends BlockEntity {
    public CasingStationBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.CASING_STATION.get(), pos, blockState);
    }

    public Component getDisplayName() {
        return Component.translatable("block.recased.casing_station");
    }
}
