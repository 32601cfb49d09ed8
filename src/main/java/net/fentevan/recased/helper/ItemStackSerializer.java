/*
 * Converts stacks to and from strings made of the item id, optionally followed by the SNBT of the
 * stack's component patch; DynamicItemRegistry uses this form as case lookup keys. Both directions
 * need the registry lookup held in RecasedRegistries. Without it, toString drops components and
 * fromString ignores them. fromString returns a barrier stack for an unknown id or any thrown
 * exception.
 */
package net.fentevan.recased.helper;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ItemStackSerializer {
    private ItemStackSerializer() {}

    public static String toString(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        DataComponentPatch patch = stack.getComponentsPatch();

        // A stack with only default components serializes to its bare id.
        if (patch.isEmpty()) return id.toString();

        HolderLookup.Provider provider = RecasedRegistries.get();
        if (provider == null) return id.toString();

        RegistryOps<Tag> ops = provider.createSerializationContext(NbtOps.INSTANCE);
        // If encoding fails, the bare id is returned, so distinct stacks can share a key.
        Tag tag = DataComponentPatch.CODEC.encodeStart(ops, patch).result().orElse(null);

        return tag == null ? id.toString() : id + tag.toString();
    }

    public static ItemStack fromString(String itemString) {
        try {
            int brace = itemString.indexOf('{');
            // Only the first brace splits the id from the SNBT.
            String idStr = brace >= 0 ? itemString.substring(0, brace) : itemString;

            Item item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(idStr)).orElse(null);
            if (item == null) return new ItemStack(Items.BARRIER);

            ItemStack stack = new ItemStack(item);
            if (brace >= 0) {
                HolderLookup.Provider provider = RecasedRegistries.get();
                Tag tag = TagParser.parseTag(itemString.substring(brace));

                if (provider != null) {
                    RegistryOps<Tag> ops = provider.createSerializationContext(NbtOps.INSTANCE);
                    // An unparsable patch leaves the stack with its default components.
                    DataComponentPatch patch = DataComponentPatch.CODEC.parse(ops, tag).result().orElse(DataComponentPatch.EMPTY);
                    stack.applyComponents(patch);
                }
            }
            return stack;
        } catch (Exception e) {
            return new ItemStack(Items.BARRIER);
        }
    }
}
