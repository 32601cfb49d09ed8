// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a value of kind F applied to A.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
