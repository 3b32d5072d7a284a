// Stand-in for DataFixerUpper.
package com.mojang.datafixers.kinds;

/**
 * Marker for a type constructor with one parameter, used as the first argument of {@link App}.
 */
public interface K1 {
}
