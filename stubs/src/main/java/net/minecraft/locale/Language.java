// Stand-in for the game.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/** en_us translations, read from every assets/&lt;namespace&gt;/lang/en_us.json on the class path. */
public class Language {
    private static final java.util.Set<String> NAMESPACES = new java.util.LinkedHashSet<>(java.util.List.of("minecraft"));
    private static Language instance;

    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) instance = load();
        return instance;
    }

    /** The launcher names each loaded mod's namespace before anything is translated. */
    public static void addNamespace(String namespace) {
        NAMESPACES.add(namespace);
        instance = null;
    }

    private static Language load() {
        Language lang = new Language();
        try {
            ClassLoader cl = Language.class.getClassLoader();
            for (String ns : NAMESPACES) {
                // Reads each matching class-path file per namespace, later keys winning; the
                // game's default reads only the vanilla file.
                Enumeration<URL> urls = cl.getResources("assets/" + ns + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    try (InputStream in = urls.nextElement().openStream()) {
                        JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        obj.entrySet().forEach(e -> lang.entries.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            // The game logs a read failure and goes on instead of throwing.
            throw new IllegalStateException(e);
        }
        return lang;
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

    public boolean has(String key) { return entries.containsKey(key); }
}
