/*
 * Opens the case selection menu when a player uses the block with an empty hand, and creates a
 * CasingStationBlockEntity for each placed block. The server checks the permission through
 * ConfigHandler before it opens the menu. The menu's title comes from a new block entity built
 * just to supply a display name.
 */
package net.fentevan.recased.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.fentevan.recased.block.entity.CasingStationBlockEntity;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.menu.CaseSelectionMenu;

public class CasingStationBlock extends BaseEntityBlock {
    public CasingStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public CasingStationBlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CasingStationBlockEntity(pos, state);
    }

    /**
     * Opens the case selection only on the server and only for players allowed to manage cases.
     * Anyone else gets nothing.
     */
    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The side check comes first, so clients never reach the permission check. The pattern
        // binding gives canManageCases and openMenu the ServerPlayer they need.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer && ConfigHandler.canManageCases(serverPlayer)) {
            // The extra-data writer writes nothing, and CaseSelectionMenu's buffer constructor
            // reads nothing back.
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (containerId, playerInventory, p) -> new CaseSelectionMenu(containerId, playerInventory),
                    newBlockEntity(pos, state).getDisplayName()), buf -> {});
        }
        // This is returned whether or not a menu opened, so a refused player's click is still
        // consumed.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
