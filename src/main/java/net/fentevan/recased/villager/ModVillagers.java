/*
 * Adds a villager profession whose workstation is the casing station block, by putting a
 * point-of-interest type and a profession into deferred registers under the "recased" namespace.
 * The profession finds its job site by comparing a point-of-interest type with the one registered
 * here, so both registers must be attached to the mod event bus through register.
 */
package net.fentevan.recased.villager;

import com.google.common.collect.ImmutableSet;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.fentevan.recased.block.ModBlocks;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModVillagers {
    /**
     * Entries added to these registers are created only after the registers are attached to an
     * event bus in register; until then the holders below have no value.
     */
    public static final DeferredRegister<PoiType> POI_TYPES = DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, "recased");
    public static final DeferredRegister<VillagerProfession> VILLAGER_PROFESSIONS = DeferredRegister.create(Registries.VILLAGER_PROFESSION, "recased");

    /**
     * Every state of the casing station block qualifies, so its properties never matter; one
     * villager may claim it, found within range 4.
     */
    public static final DeferredHolder<PoiType, PoiType> CASES_POI = POI_TYPES.register("cases_poi",
            () -> new PoiType(
                    ImmutableSet.copyOf(ModBlocks.CASING_STATION.get().getStateDefinition().getPossibleStates()),
                    1,
                    4
            )
    );

    /**
     * Both predicates accept only the casing station point-of-interest type. The two empty sets
     * mean the villager requests no items and uses no secondary job-site blocks.
     */
    public static final DeferredHolder<VillagerProfession, VillagerProfession> CASES_PROFESSION = VILLAGER_PROFESSIONS.register("cases_profession",
            () -> new VillagerProfession("cases_profession",
                    (poiTypeHolder) -> poiTypeHolder.value() == CASES_POI.get(),
                    (poiTypeHolder) -> poiTypeHolder.value() == CASES_POI.get(),
                    ImmutableSet.of(),
                    ImmutableSet.of(),
                    SoundEvents.VILLAGER_WORK_TOOLSMITH)
    );

    /**
     * Call this once with the mod event bus during construction; otherwise neither the
     * point-of-interest type nor the profession is ever registered.
     */
    public static void register(IEventBus eventBus) {
        POI_TYPES.register(eventBus);
        VILLAGER_PROFESSIONS.register(eventBus);
    }
}
