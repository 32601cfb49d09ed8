// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): maps the value inside an App (used by Products.P1.apply).
package com.mojang.datafixers.kinds;

import java.util.function.Function;

public interface Applicative<F extends K1, Mu> {
    <A, R> App<F, R> map(Function<? super A, ? extends R> f, App<F, A> fa);
}
