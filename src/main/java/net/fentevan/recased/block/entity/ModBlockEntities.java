/*
 * Owns the deferred register for block entity types in the recased namespace, with the casing
 * station type as its only entry. The entry resolves only once register has attached this register
 * to the mod event bus, as the ReCased constructor does.
 */
package net.fentevan.recased.block.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.fentevan.recased.ReCased;
import net.fentevan.recased.block.ModBlocks;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    /**
     * Every type added here is created when the registry fires, not when this class loads.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, ReCased.MOD_ID);

    /**
     * Valid only on the CASING_STATION block. build(null) means no data fixer type is attached.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CasingStationBlockEntity>> CASING_STATION =
            BLOCK_ENTITIES.register("casing_station",
                    () -> BlockEntityType.Builder.of(
                            CasingStationBlockEntity::new,
                            ModBlocks.CASING_STATION.get()
                    ).build(null));

    /**
     * The CASING_STATION supplier runs only after this attachment. It reads
     * ModBlocks.CASING_STATION at that point, so the block's holder must be registered too.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
