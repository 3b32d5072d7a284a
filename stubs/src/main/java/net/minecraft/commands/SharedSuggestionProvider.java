// Stand-in for the game.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** Suggestion helpers. */
public interface SharedSuggestionProvider {
    /** Suggests each string whose text, or a word of it after ':', '_' or '/', starts with what was typed. */
    static CompletableFuture<Suggestions> suggest(Iterable<String> strings, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String s : strings) {
            if (matchesSubStr(typed, s.toLowerCase(Locale.ROOT))) builder.suggest(s);
        }
        return builder.buildFuture();
    }

    static boolean matchesSubStr(String typed, String candidate) {
        for (int i = 0; i >= 0; i = nextWord(candidate, i)) {
            if (candidate.startsWith(typed, i)) return true;
        }
        return false;
    }

    private static int nextWord(String s, int from) {
        for (int i = from; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == ':' || c == '_' || c == '/') return i + 1;
        }
        return -1;
    }
}
