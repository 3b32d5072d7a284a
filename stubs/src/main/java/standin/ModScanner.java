// Stand-in for the loader: finds the mod on the class path.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Reads the mod id from META-INF/neoforge.mods.toml and lists what lies under the class-path root
 * that holds it: its classes, and its data files.
 */
final class ModScanner {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    final String modId;
    final Path root;

    ModScanner() {
        try {
            URL url = ModScanner.class.getClassLoader().getResource(MODS_TOML);
            if (url == null) throw new IllegalStateException("No " + MODS_TOML + " on the class path");
            Config toml;
            try (InputStream in = url.openStream()) {
                toml = new TomlParser().parse(in);
            }
            List<Config> mods = toml.get("mods");
            // Only the first [[mods]] entry gives the id here, whereas the NeoForge loader loads
            // every mod that a mods.toml lists.
            modId = mods.get(0).get("modId");
            if ("jar".equals(url.getProtocol())) {
                String jar = url.toString().substring("jar:".length(), url.toString().indexOf("!/"));
                FileSystem fs = FileSystems.newFileSystem(Path.of(new java.net.URI(jar)), (ClassLoader) null);
                root = fs.getPath("/");
            } else {
                root = Path.of(url.toURI()).getParent().getParent();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The mod's classes, loaded without being initialised. */
    List<Class<?>> classes() {
        List<Class<?>> list = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String rel = root.relativize(p).toString().replace('\\', '/');
                if (!rel.endsWith(".class") || rel.startsWith("META-INF")) continue;
                String name = rel.substring(0, rel.length() - ".class".length()).replace('/', '.');
                if (name.startsWith("/")) name = name.substring(1);
                list.add(Class.forName(name, false, ModScanner.class.getClassLoader()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** Files under data/&lt;namespace&gt;/&lt;folder&gt; with the extension, by path relative to that folder. */
    Map<String, Map<String, Path>> dataFiles(String folder, String extension) {
        Map<String, Map<String, Path>> byNamespace = new java.util.TreeMap<>();
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return byNamespace;
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path ns : (Iterable<Path>) namespaces::iterator) {
                Path dir = ns.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                Map<String, Path> files = new java.util.TreeMap<>();
                try (Stream<Path> walk = Files.walk(dir)) {
                    for (Path f : (Iterable<Path>) walk::iterator) {
                        String rel = dir.relativize(f).toString().replace('\\', '/');
                        if (rel.endsWith(extension)) files.put(rel.substring(0, rel.length() - extension.length()), f);
                    }
                }
                byNamespace.put(ns.getFileName().toString().replace("/", ""), files);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return byNamespace;
    }
}
