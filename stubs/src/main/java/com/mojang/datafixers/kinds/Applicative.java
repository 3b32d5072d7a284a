// Stand-in for DataFixerUpper.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

/**
 * What the {@code Products} classes need to turn a group of parts into one result. In this
 * stand-in it is implemented only by {@code RecordCodecBuilder.Instance}.
 */
public interface Applicative<F extends K1> {

    /**
     * Combines the parts in order. The function receives the parts' values in the same order.
     */
    <R> App<F, R> combine(List<? extends App<F, ?>> parts, Function<Object[], ? extends R> function);
}
