// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a block with one state; its item is the BlockItem made for it.
package net.minecraft.world.level.block;

import com.google.common.collect.ImmutableList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState = new BlockState(this);
    private final StateDefinition<Block, BlockState> stateDefinition = new StateDefinition<>(ImmutableList.of(defaultState));

    public Block(BlockBehaviour.Properties properties) { super(properties); }

    public final BlockState defaultBlockState() { return defaultState; }

    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    @Override
    public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, Items.AIR); }
}
