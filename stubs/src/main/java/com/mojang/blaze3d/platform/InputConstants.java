// Stand-in for the game.
package com.mojang.blaze3d.platform;

/** Kinds of input a key mapping can be bound to. */
public final class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }

    private InputConstants() {}
}
