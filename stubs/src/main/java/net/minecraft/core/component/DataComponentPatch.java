// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the components a stack sets (or removes) against its item's defaults.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceLocation;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    public static final Codec<DataComponentPatch> CODEC = Codec.of(DataComponentPatch::write, DataComponentPatch::read);
    /**
     * Entries are sorted by component id here, so their encoded order is fixed, while the game's
     * patch keeps its own map order.
     */
    private final Map<DataComponentType<?>, Optional<?>> changes = new TreeMap<>(Comparator.comparing(DataComponentType::toString));

    /** Stand-in: a present value sets the component, an empty Optional removes it. */
    public DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) { this.changes.putAll(changes); }

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() {
        return java.util.Collections.unmodifiableMap(changes).entrySet();
    }

    public boolean isEmpty() { return changes.isEmpty(); }

    @SuppressWarnings("unchecked")
    private static Object write(DynamicOps<?> ops, DataComponentPatch patch) {
        Map<String, Object> out = new LinkedHashMap<>();
        patch.changes.forEach((type, value) -> {
            if (value.isPresent()) out.put(type.id.toString(), ((Codec<Object>) type.codec).write(ops, value.get()));
            else out.put("!" + type.id, new LinkedHashMap<>());
        });
        return out;
    }

    private static DataComponentPatch read(DynamicOps<?> ops, Object input) {
        if (!(input instanceof Map<?, ?> map)) throw new IllegalArgumentException("Not a map: " + input);
        Map<DataComponentType<?>, Optional<?>> changes = new LinkedHashMap<>();
        map.forEach((k, v) -> {
            String key = String.valueOf(k);
            boolean removed = key.startsWith("!");
            DataComponentType<?> type = DataComponents.BY_ID.get(ResourceLocation.parse(removed ? key.substring(1) : key));
            if (type == null) throw new IllegalArgumentException("Unknown component " + key);
            changes.put(type, removed ? Optional.empty() : Optional.of(type.codec.read(ops, v)));
        });
        return new DataComponentPatch(changes);
    }

    @Override
    public String toString() {
        // The string here is the NBT encoding, not the game's own listing of changed and removed
        // components.
        return CODEC.encodeStart(NbtOps.INSTANCE, this).result().map(Object::toString).orElse(changes.toString());
    }
}
