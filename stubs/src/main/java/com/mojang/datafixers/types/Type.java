// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a data fixer type (only passed as null).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
