// Stand-in for brigadier.
package com.mojang.brigadier;

/** A piece of text shown to the user, e.g. in an error. */
public interface Message {
    String getString();
}
