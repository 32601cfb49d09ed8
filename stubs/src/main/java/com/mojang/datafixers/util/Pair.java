// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): an immutable pair.
package com.mojang.datafixers.util;

public record Pair<F, S>(F getFirst, S getSecond) {
    public static <F, S> Pair<F, S> of(F first, S second) { return new Pair<>(first, second); }
}
