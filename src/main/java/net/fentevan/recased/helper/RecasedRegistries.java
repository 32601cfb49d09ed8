/*
 * Holds the shared registry lookup in a volatile field; set ignores null, and get returns null
 * until set succeeds.
 */
package net.fentevan.recased.helper;

import net.minecraft.core.HolderLookup;

public final class RecasedRegistries {
    private static volatile HolderLookup.Provider provider;
    private RecasedRegistries() {}

    public static void set(HolderLookup.Provider lookup) {
        if (lookup != null) provider = lookup;
    }

    public static HolderLookup.Provider get() {
        return provider;
    }
}
