// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a class whose static @SubscribeEvent methods the launcher registers on the game or mod bus.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    Dist[] value() default { Dist.CLIENT };

    String modid() default "";

    Bus bus() default Bus.GAME;

    enum Bus {
        GAME, MOD
    }
}
