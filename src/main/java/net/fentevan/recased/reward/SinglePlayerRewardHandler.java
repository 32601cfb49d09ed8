/*
 * Puts the reward into the player's inventory and drops whatever the inventory could not take from
 * the stack.
 */
package net.fentevan.recased.reward;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SinglePlayerRewardHandler implements RewardDropHandler {

    @Override
    public void dropReward(Player player, ItemStack reward) {

        boolean addedToInventory = player.getInventory().add(reward);

        if (!addedToInventory) {
            player.drop(reward, false);
        }

    }

}
