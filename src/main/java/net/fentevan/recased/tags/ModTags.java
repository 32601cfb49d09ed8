/*
 * Item tag keys in the shared "c" namespace, grouped under ITEMS, whose contents come from
 * data-pack tags rather than from this mod's items.
 */
package net.fentevan.recased.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class ModTags {
    public static class ITEMS {
        public static final TagKey<Item> WEAPONS = tag("weapons");
        public static final TagKey<Item> ARMORS = tag("armors");
        public static final TagKey<Item> TOOLS = tag("tools");
        public static final TagKey<Item> RANGED_WEAPONS = tag("ranged_weapons");
        public static final TagKey<Item> ARROWS = tag("arrows");
        /**
         * The tag path is the plural "foods" although the field is named FOOD.
         */
        public static final TagKey<Item> FOOD = tag("foods");

        private static TagKey<Item> tag(String name) {
            return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", name));
        }
    }
}
