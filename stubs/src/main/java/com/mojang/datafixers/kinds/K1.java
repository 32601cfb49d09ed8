// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): marker of a type constructor.
package com.mojang.datafixers.kinds;

public interface K1 {
}
