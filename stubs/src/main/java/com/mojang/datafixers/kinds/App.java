// Stand-in for DataFixerUpper.
package com.mojang.datafixers.kinds;

/**
 * Marker for "the type constructor F applied to A".
 */
public interface App<F extends K1, A> {
}
