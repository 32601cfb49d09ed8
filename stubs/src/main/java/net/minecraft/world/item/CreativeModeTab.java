// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a creative tab: title, icon and the generator of its items.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class CreativeModeTab {
    private final DisplayItemsGenerator generator;
    private CreativeModeTab(Builder builder) { this.generator = builder.generator; }
    public static Builder builder() { return new Builder(); }

    /** Stand-in: runs the generator and returns what it put out. */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> out = new ArrayList<>();
        generator.accept(new ItemDisplayParameters(), out::add);
        return out;
    }

    public static class Builder {
        private DisplayItemsGenerator generator = (parameters, output) -> {
        };

        public Builder icon(Supplier<ItemStack> icon) { return this; }
        public Builder title(Component title) { return this; }

        public Builder displayItems(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public record ItemDisplayParameters() {}

    public interface Output {
        void accept(ItemStack stack);
    }
}
