// Stand-in for brigadier.
package com.mojang.brigadier;

/** Read-only view of a {@link StringReader}. */
public interface ImmutableStringReader {
    String getString();

    int getCursor();

    int getRemainingLength();

    int getTotalLength();

    String getRead();

    String getRemaining();

    boolean canRead(int length);

    boolean canRead();

    char peek();

    char peek(int offset);
}
