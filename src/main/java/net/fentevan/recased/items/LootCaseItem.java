/*
 * Makes an item whose use opens a case menu, on the server side only, for the type that getType
 * returns, and plays a chest-open sound at the player. A static set shared by all instances and
 * subclasses makes the first use of each distinct type refresh DynamicItemRegistry before the menu
 * opens.
 */
package net.fentevan.recased.items;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.fentevan.recased.menu.LootCaseMenuProvider;

public class LootCaseItem extends Item {
    protected final String type;
    /**
     * Entries are only added, so each type triggers at most one refresh for as long as the class
     * stays loaded.
     */
    private static final Set<String> updatedCaseTypes = new HashSet<>();

    public LootCaseItem(Item.Properties properties, String type) {
        super(properties);
        this.type = type;
    }

    public String getType(ItemStack stack) {
        return type;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.getItemInHand(hand);
        String currentType = getType(itemStack);

        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            if (!updatedCaseTypes.contains(currentType)) {
                DynamicItemRegistry.updateRegistry();
                updatedCaseTypes.add(currentType);
            }

            LootCaseMenuProvider provider = new LootCaseMenuProvider(currentType);
            // The provider carries the resolved type, and its writeToBuffer fills the extra data
            // sent to the client with the menu open request.
            serverPlayer.openMenu(provider, provider::writeToBuffer);
            level.playSound(null, player.blockPosition(), SoundEvents.CHEST_OPEN, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        return InteractionResultHolder.sidedSuccess(itemStack, level.isClientSide());
    }
}
