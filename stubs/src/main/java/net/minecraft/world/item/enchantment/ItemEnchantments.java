// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): enchantments with levels (the stored_enchantments component); read back through the world's enchantment registry.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());
    public static final Codec<ItemEnchantments> CODEC = Codec.of(ItemEnchantments::write, ItemEnchantments::read);
    /**
     * The game's ItemEnchantments also keeps a flag for showing the enchantments in the tooltip.
     * This stub has no such flag, so the codec writes only the levels map. It also drops any such
     * key when reading, and equals and hashCode compare levels alone.
     */
    private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;
    private ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels) { this.levels = levels; }
    public boolean isEmpty() { return levels.isEmpty(); }
    public int size() { return levels.size(); }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return Collections.unmodifiableSet(levels.object2IntEntrySet());
    }

    private static Object write(DynamicOps<?> ops, ItemEnchantments e) {
        Map<String, Object> out = new LinkedHashMap<>();
        e.levels.forEach((h, l) -> out.put(h.unwrapKey().orElseThrow().location().toString(), l));
        return Map.of("levels", out);
    }

    private static ItemEnchantments read(DynamicOps<?> ops, Object input) {
        if (!(ops instanceof RegistryOps<?> r)) throw new IllegalArgumentException("Enchantments need registry access");
        Registry<Enchantment> registry = r.<Enchantment>registry(Registries.ENCHANTMENT).orElseThrow();
        Map<?, ?> map = (Map<?, ?>) input;
        Mutable m = new Mutable(EMPTY);
        ((Map<?, ?>) (map.containsKey("levels") ? map.get("levels") : map)).forEach((k, v) -> m.set(
                registry.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse((String) k))), ((Number) v).intValue()));
        return m.toImmutable();
    }

    @Override
    public boolean equals(Object o) { return o instanceof ItemEnchantments e && e.levels.equals(levels); }
    @Override
    public int hashCode() { return levels.hashCode(); }
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("ItemEnchantments{");
        levels.forEach((h, l) -> b.append(b.length() > 17 ? ", " : "").append(h.unwrapKey().map(k -> k.location().toString()).orElse("?")).append("=").append(l));
        return b.append("}").toString();
    }

    public static class Mutable {
        private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;
        public Mutable(ItemEnchantments from) { levels = new Object2IntLinkedOpenHashMap<>(from.levels); }

        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) levels.removeInt(enchantment);
            else levels.put(enchantment, Math.min(level, 255));
        }

        public ItemEnchantments toImmutable() { return levels.isEmpty() ? EMPTY : new ItemEnchantments(levels.clone()); }
    }
}
