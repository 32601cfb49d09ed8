/*
 * Drop strategy that spawns the reward as an item entity half a block above the player's feet with
 * a 10-tick pickup delay; empty stacks and client-side calls do nothing.
 */
package net.fentevan.recased.reward;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MultiPlayerRewardHandler implements RewardDropHandler {

    @Override
    public void dropReward(Player player, ItemStack reward) {
        if (reward.isEmpty()) return;

        Level level = player.level();
        Vec3 position = player.position();

        if (!level.isClientSide()) {
            ItemEntity itemEntity = new ItemEntity(level, position.x, position.y + 0.5, position.z, reward);
            itemEntity.setPickUpDelay(10);
            level.addFreshEntity(itemEntity);
        }
    }

}
