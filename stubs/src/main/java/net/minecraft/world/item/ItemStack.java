// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a stack: item, count and component patch; identity equals (stacks key HashMaps).
package net.minecraft.world.item;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new HashMap<>());
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(ItemStack::write, ItemStack::read);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<?>> patch;
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this(item == null ? null : item.asItem(), count, new HashMap<>()); }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Optional<?>> patch) {
        this.item = item;
        this.count = count;
        this.patch = patch;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(patch)); }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void shrink(int amount) { setCount(count - amount); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) raw(type); }

    private Object raw(DataComponentType<?> type) {
        Optional<?> changed = patch.get(type);
        return changed != null ? changed.orElse(null) : getItem().components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) throw new IllegalStateException("The empty stack is immutable");
        T old = (T) raw(type);
        if (Objects.equals(value, getItem().components.get(type))) patch.remove(type);
        else patch.put(type, Optional.ofNullable(value));
        return old;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.getItem() == b.getItem() && a.patch.equals(b.patch); }
    public static boolean matches(ItemStack a, ItemStack b) { return a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }

    public boolean has(DataComponentType<?> type) { return raw(type) != null; }
    public DataComponentPatch getComponentsPatch() { return new DataComponentPatch(patch); }

    @SuppressWarnings("unchecked")
    public void applyComponents(DataComponentPatch components) {
        components.entrySet().forEach(e -> set((DataComponentType<Object>) e.getKey(), e.getValue().orElse(null)));
    }

    /**
     * Ignores the unbreakable component, which in vanilla makes an item not damageable.
     */
    public boolean isDamageableItem() { return getMaxDamage() > 0 && has(DataComponents.DAMAGE); }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }
    public int getDamageValue() { return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage())); }
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage()))); }
    /**
     * Both read the item's fields in this stub, so a component patch cannot change them; vanilla
     * reads the max_damage and max_stack_size components.
     */
    public int getMaxDamage() { return getItem().maxDamage; }
    public int getMaxStackSize() { return getItem().maxStackSize; }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : Component.translatable(getItem().getDescriptionId());
    }

    /**
     * Sends the count, then the item id and the component patch as text, unlike vanilla's stream
     * codec, which sends a numeric registry id and a binary patch.
     */
    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        FriendlyByteBuf.writeVarInt(buf, stack.getCount());
        if (stack.isEmpty()) return;
        buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.item).toString());
        buf.writeUtf(DataComponentPatch.CODEC.encodeStart(buf.registryAccess().createSerializationContext(NbtOps.INSTANCE), stack.getComponentsPatch())
                .result().orElseThrow(() -> new IllegalStateException("Cannot encode " + stack)).toString());
    }

    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = FriendlyByteBuf.readVarInt(buf);
        if (count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf())), count);
        try {
            stack.applyComponents(DataComponentPatch.CODEC.parse(buf.registryAccess().createSerializationContext(NbtOps.INSTANCE), TagParser.parseTag(buf.readUtf()))
                    .result().orElseThrow(() -> new IllegalStateException("Cannot decode the components of " + stack)));
        } catch (CommandSyntaxException e) { throw new IllegalStateException(e); }
        return stack;
    }

    @Override
    public String toString() { return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()) + " " + getComponentsPatch(); }
}
