/*
 * Registers the codec for the "case_loot" global loot modifier in NeoForge's loot modifier
 * serializer registry, under the mod's id.
 */
package net.fentevan.recased.loot;

import com.mojang.serialization.MapCodec;

import net.fentevan.recased.ReCased;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModLootModifiers {
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, ReCased.MOD_ID);

    /**
     * "recased:case_loot" is the type named by data/recased/loot_modifiers/case_loot.json.
     */
    public static void register(IEventBus eventBus) {
        // The entry is added first, then the register is attached to the mod bus, which creates
        // the entry when the registry event fires.
        LOOT_MODIFIER_SERIALIZERS.register("case_loot", () -> CaseLootModifier.CODEC);
        LOOT_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
