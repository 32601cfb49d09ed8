// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the item stack components the mod uses, each with a codec for NBT/JSON.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import java.util.HashMap;
import java.util.Map;

public final class DataComponents {
    /**
     * Lookup by id goes through this map here, not through a built-in registry as in the game.
     */
    static final Map<ResourceLocation, DataComponentType<?>> BY_ID = new HashMap<>();
    public static final DataComponentType<CustomData> CUSTOM_DATA = reg("custom_data", CustomData.CODEC);
    /**
     * Codec.INT lets negative damage through, while the game's damage codec rejects it.
     */
    public static final DataComponentType<Integer> DAMAGE = reg("damage", Codec.INT);
    public static final DataComponentType<Component> CUSTOM_NAME = reg("custom_name",
            Codec.of((ops, c) -> Component.Serializer.toJson(c), (ops, o) -> Component.Serializer.fromJson((String) o)));
    public static final DataComponentType<FoodProperties> FOOD = reg("food", FoodProperties.CODEC);
    public static final DataComponentType<PotionContents> POTION_CONTENTS = reg("potion_contents", PotionContents.CODEC);
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = reg("stored_enchantments", ItemEnchantments.CODEC);
    private DataComponents() {}

    private static <T> DataComponentType<T> reg(String name, Codec<T> codec) {
        DataComponentType<T> type = new DataComponentType<>(ResourceLocation.withDefaultNamespace(name), codec);
        BY_ID.put(type.id, type);
        return type;
    }
}
