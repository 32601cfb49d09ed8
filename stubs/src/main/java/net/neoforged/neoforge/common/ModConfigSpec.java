// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): config spec over night-config; its values bind when ModConfig loads the file.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.fml.config.IConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private final Config tree = Config.inMemory();
    private CommentedConfig data;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        for (ConfigValue<?> value : values) {
            value.spec = this;
            tree.set(value.path, value);
        }
    }

    /** Dotted paths to their ConfigValue objects. */
    public UnmodifiableConfig getValues() {
        return tree.unmodifiable();
    }

    @Override
    public CommentedConfig bind(UnmodifiableConfig fileData) {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            Object checked = value.check.apply(fileData.get(value.path));
            out.set(value.path, checked != null ? checked : value.def.get());
            if (value.comment != null) out.setComment(value.path, value.comment);
        }
        sectionComments.forEach(out::setComment);
        data = out;
        return out;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sections = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder comment(String... lines) {
            return comment(String.join("\n", lines));
        }

        public Builder push(String name) {
            path.addAll(List.of(name.split("\\.")));
            if (comment != null) sections.put(List.copyOf(path), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean def) {
            return new BooleanValue(this, name, () -> def, o -> o instanceof Boolean ? o : null);
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            range(min, max);
            // An integral number outside min..max falls back to the default here, while the game's
            // range correction clamps it to the nearest bound (max 10, value 12 gives 10 there,
            // the default here).
            return new IntValue(this, name, () -> def, o -> o instanceof Number n && n.doubleValue() == n.longValue()
                    && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null);
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            range(min, max);
            // An out-of-range double also takes the default rather than being clamped to the bound
            // as in the game.
            return new DoubleValue(this, name, () -> def, o -> o instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }

        /**
         * The newElement argument is ignored here, while the game keeps it so its config screen
         * can add entries.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def, Supplier<T> newElement, Predicate<Object> valid) {
            return list(name, () -> def, valid, false);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, Supplier<List<? extends T>> def, Supplier<T> newElement, Predicate<Object> valid) {
            return list(name, def, valid, true);
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T holder = consumer.apply(this);
            return Pair.of(holder, new ModConfigSpec(values, sections));
        }

        // Invalid elements are dropped; a value that is no list (or empty where that is not allowed) falls back to the default.
        private <T> ConfigValue<List<? extends T>> list(String name, Supplier<List<? extends T>> def, Predicate<Object> valid, boolean allowEmpty) {
            return new ConfigValue<>(this, name, def, o -> {
                if (!(o instanceof List<?> list)) return null;
                List<Object> kept = new ArrayList<>();
                for (Object element : list) if (valid.test(element)) kept.add(element);
                return kept.isEmpty() && !allowEmpty ? null : kept;
            });
        }

        private void range(Object min, Object max) {
            // This always writes "min ~ max", while the game writes "> min" or "< max" for an int
            // range whose other bound is Integer.MAX_VALUE or Integer.MIN_VALUE.
            comment = (comment == null ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final Supplier<T> def;
        private final Function<Object, Object> check;
        private final String comment;
        private ModConfigSpec spec;

        ConfigValue(Builder builder, String name, Supplier<T> def, Function<Object, Object> check) {
            List<String> at = new ArrayList<>(builder.path);
            at.addAll(List.of(name.split("\\.")));
            this.path = List.copyOf(at);
            this.def = def;
            this.check = check;
            this.comment = builder.comment;
            builder.comment = null;
            builder.values.add(this);
        }

        public List<String> getPath() {
            return path;
        }

        public T get() {
            return loaded().get(path);
        }

        // Like the game, set does not validate; a valid number is stored as the value's type (a 5.0 on an int is 5).
        public void set(T value) {
            Object checked = check.apply(value);
            loaded().set(path, checked != null ? checked : value);
        }

        private CommentedConfig loaded() {
            if (spec == null || spec.data == null)
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            return spec.data;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, String name, Supplier<Boolean> def, Function<Object, Object> check) {
            super(builder, name, def, check);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, String name, Supplier<Integer> def, Function<Object, Object> check) {
            super(builder, name, def, check);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, String name, Supplier<Double> def, Function<Object, Object> check) {
            super(builder, name, def, check);
        }
    }
}
