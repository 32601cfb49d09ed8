// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): mod-bus client setup event; queued work runs at once on the calling thread.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
