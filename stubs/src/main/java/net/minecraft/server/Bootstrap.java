// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): registers the vanilla set under minecraft: before any mod registers.
package net.minecraft.server;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;

import java.util.Objects;

public final class Bootstrap {
    private static boolean done;
    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Objects.requireNonNull(Items.AIR);
        Potions.bootstrap();
        Objects.requireNonNull(SoundEvents.CHEST_OPEN);
        try {
            Class.forName("net.minecraft.world.level.block.Blocks");
        } catch (ClassNotFoundException ignored) {}
    }
}
