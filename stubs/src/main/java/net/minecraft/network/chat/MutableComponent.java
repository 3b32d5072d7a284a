// Stand-in for the game.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

/** A literal or translatable text with appended siblings. */
public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    /** The translation key, or null for a literal. */
    public String getKey() { return key; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (literal != null) {
            sb.append(literal);
        } else {
            Object[] resolved = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                resolved[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            }
            String pattern = Language.getInstance().getOrDefault(key);
            try {
                sb.append(String.format(pattern, resolved));
            } catch (java.util.IllegalFormatException e) {
                sb.append(pattern);
            }
        }
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    /**
     * toString here returns the readable text; the game's MutableComponent.toString instead
     * describes the component's structure (its contents, style and siblings).
     */
    @Override
    public String toString() { return getString(); }
}
