// Stand-in for brigadier.
package com.mojang.brigadier.exceptions;

/** Marker for the kinds of command exception. */
public interface CommandExceptionType {
}
