// Stand-in for the game.
package net.minecraft.util;

import java.util.Random;

/** A random number source; new sources are seeded from one fixed sequence, so runs repeat. */
public interface RandomSource {
    int nextInt();

    int nextInt(int bound);

    long nextLong();

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    double nextGaussian();

    void setSeed(long seed);

    static RandomSource create() {
        return create(Seeds.NEXT.nextLong());
    }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override public int nextInt() { return r.nextInt(); }
            @Override public int nextInt(int bound) { return r.nextInt(bound); }
            @Override public long nextLong() { return r.nextLong(); }
            @Override public float nextFloat() { return r.nextFloat(); }
            @Override public double nextDouble() { return r.nextDouble(); }
            @Override public boolean nextBoolean() { return r.nextBoolean(); }
            @Override public double nextGaussian() { return r.nextGaussian(); }
            @Override public void setSeed(long seed) { r.setSeed(seed); }
        };
    }

    /** The fixed sequence new sources draw their seeds from. */
    final class Seeds {
        static final Random NEXT = new Random(20241217L);

        private Seeds() {}
    }
}
