// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): what a running command sees: its source.
package com.mojang.brigadier.context;

public class CommandContext<S> {
    private final S source;

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }
}
