// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): marks a mod's main class; the launcher finds it by this annotation.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();
}
