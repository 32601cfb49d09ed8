/*
 * Strategy for handing a won item stack to a player.
 */
package net.fentevan.recased.reward;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface RewardDropHandler {

    void dropReward(Player player, ItemStack reward);

}
