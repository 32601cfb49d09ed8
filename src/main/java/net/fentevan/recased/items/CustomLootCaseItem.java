package net.fentevan.recased.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

/**
 * Custom case item used by data-defined cases.
 *
 * - The case id and texture id are stored in CUSTOM_DATA.
 */
public class CustomLootCaseItem extends LootCaseItem {

    /**
     * Keys inside the stack's CUSTOM_DATA tag. getType and the tooltip read them back by these
     * names, so renaming them stops existing stacks from resolving their case id.
     */
    public static final String NBT_CASE_ID = "CustomCaseID";
    public static final String NBT_TEXTURE_ID = "CustomTextureID";

    public CustomLootCaseItem(Item.Properties properties, String type) {
        super(properties, type);
    }

    /**
     * Create a data-defined case stack.
     *
     * @param customCaseRegisteredItem the ModItems.CUSTOM_LOOT_CASE item instance
     * @param caseId case id used by the menu/loot logic
     * @param textureId texture id stored in the custom data
     * @param displayName display name component shown in inventory/tooltip (non-italic)
     */
    public static ItemStack createCustomCase(Item customCaseRegisteredItem, String caseId, int textureId, Component displayName) {
        ItemStack stack = new ItemStack(customCaseRegisteredItem);

        // Store custom_data in NBT for easy read/write.
        CompoundTag tag = new CompoundTag();
        tag.putString(NBT_CASE_ID, caseId);
        tag.putInt(NBT_TEXTURE_ID, textureId);
        // Sets a fresh tag holding only these two keys, so the stack carries no other custom data.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

        // Opt out of italics so the name matches vanilla naming.
        Component nonItalicName = displayName.copy().withStyle(style -> style.withItalic(false));
        stack.set(DataComponents.CUSTOM_NAME, nonItalicName);

        return stack;
    }

    /**
     * Returns a copy of the stored tag, so edits to it never reach the stack. Returns null when
     * the stack has no CUSTOM_DATA.
     */
    private static CompoundTag customTag(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data != null ? data.copyTag() : null;
    }

    @Override
    public String getType(ItemStack stack) {
        // LootCaseItem uses this to decide which case menu to open.
        CompoundTag tag = customTag(stack);
        // A stack without a case id falls back to the constructor type, which is "custom_case" for
        // CUSTOM_LOOT_CASE.
        if (tag != null && tag.contains(NBT_CASE_ID)) {
            return tag.getString(NBT_CASE_ID);
        }
        return super.getType(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);

        // Advanced tooltip: show the internal case id.
        CompoundTag tag = customTag(stack);
        // The id is added only in advanced tooltips and only when the stack carries one.
        if (flag.isAdvanced() && tag != null && tag.contains(NBT_CASE_ID)) {
            tooltip.add(Component.literal("Case ID: " + tag.getString(NBT_CASE_ID)).withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
