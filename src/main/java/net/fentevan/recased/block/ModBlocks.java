package net.fentevan.recased.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.fentevan.recased.items.ModItems;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("recased");

    /**
     * The Casing Station: job site of the Case Trader and the place where cases are edited.
     */
    public static final DeferredBlock<Block> CASING_STATION = BLOCKS.register("casing_station",
            () -> new CasingStationBlock(BlockBehaviour.Properties.of().strength(2.5f)));

    public static void register(IEventBus eventBus) {
        // Its block item goes into the mod's item register, so it is built with the other items.
        ModItems.ITEMS.registerSimpleBlockItem("casing_station", CASING_STATION);

        BLOCKS.register(eventBus);
    }
}
