// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): an item type: max stack size, durability and default components.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stack size and durability live in fields in this stub, whereas vanilla keeps them as
 * max_stack_size and max_damage components that a stack's patch can change.
 */
public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Holder.Reference<Item> builtInRegistryHolder = new Holder.Reference<>(null, this);
    final Map<DataComponentType<?>, Object> components;
    final int maxStackSize;
    final int maxDamage;

    public Item(Properties properties) {
        maxDamage = properties.maxDamage;
        maxStackSize = maxDamage > 0 ? 1 : properties.maxStackSize;
        components = new HashMap<>(properties.components);
        if (maxDamage > 0) components.put(DataComponents.DAMAGE, 0);
    }

    /**
     * Always passes in this stub, even for food, which vanilla's Item.use starts eating when the
     * player can eat.
     */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}
    public ItemStack getDefaultInstance() { return new ItemStack(this); }
    public Holder.Reference<Item> builtInRegistryHolder() { return builtInRegistryHolder; }

    public String getDescriptionId() {
        return builtInRegistryHolder.unwrapKey().map(k -> "item." + k.location().getNamespace() + "." + k.location().getPath().replace('/', '.'))
                .orElse("item.unregistered");
    }

    @Override
    public Item asItem() { return this; }
    @Override
    public String toString() {
        return builtInRegistryHolder.unwrapKey().map(k -> k.location().toString()).orElse("unregistered_item");
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties stacksTo(int max) {
            maxStackSize = max;
            return this;
        }

        public Properties durability(int max) {
            maxDamage = max;
            return this;
        }

        /**
         * Ignored here; vanilla sets the rarity component.
         */
        public Properties rarity(Rarity rarity) { return this; }
        public Properties food(FoodProperties food) { return component(DataComponents.FOOD, food); }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }
}
