// Stand-in for the game.
package net.minecraft.network.chat;

/** Chat text: a literal string or a translation key with arguments. */
public interface Component {
    /** The text as the player reads it, translated with the loaded language. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
