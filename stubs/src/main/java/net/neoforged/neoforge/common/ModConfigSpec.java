// Stand-in for the loader.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.config.IConfigSpec;

/**
 * Config values with defaults and ranges, kept in a TOML file. A value missing from the file or of
 * the wrong type is corrected to its default, one out of its range to the nearest bound, and the
 * file rewritten.
 */
public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final List<Section> sections;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values, List<Section> sections) {
        this.values = values;
        this.sections = sections;
    }

    public boolean isLoaded() { return file != null; }

    @Override
    public void load(Path file) {
        boolean dirty = !Files.exists(file);
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
            if (!dirty) config.load();
            for (ConfigValue<?> v : values) {
                Object raw = config.get(v.path);
                if (raw == null || !v.accept(raw)) {
                    v.reset();
                    dirty = true;
                } else if (!raw.equals(v.value)) {
                    dirty = true;
                }
            }
            this.file = file;
        }
        if (dirty) save();
    }

    /** Writes every value, with its comment and range, to the file. */
    public void save() {
        if (file == null) throw new IllegalStateException("Config is not loaded yet");
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
                for (Section s : sections) if (s.comment != null) config.setComment(s.path, " " + s.comment);
                for (ConfigValue<?> v : values) {
                    config.set(v.path, v.value);
                    String range = v.rangeText();
                    String comment = v.comment == null ? range : v.comment + (range == null ? "" : "\n" + range);
                    if (comment != null) config.setComment(v.path, " " + comment.replace("\n", "\n "));
                }
                config.save();
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private record Section(List<String> path, String comment) {}

    /** Builds a spec: comment() applies to the next push or define. */
    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<Section> sections = new ArrayList<>();
        private String pendingComment;

        public Builder comment(String comment) {
            pendingComment = comment;
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            sections.add(new Section(List.copyOf(currentPath), takeComment()));
            return this;
        }

        /**
         * With no open section this throws IndexOutOfBoundsException, whereas NeoForge's builder
         * throws IllegalArgumentException.
         */
        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private String takeComment() {
            String c = pendingComment;
            pendingComment = null;
            return c;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(currentPath);
            p.add(name);
            return List.copyOf(p);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            IntValue v = new IntValue(path(name), takeComment(), defaultValue, min, max);
            values.add(v);
            return v;
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            DoubleValue v = new DoubleValue(path(name), takeComment(), defaultValue, min, max);
            values.add(v);
            return v;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values), List.copyOf(sections));
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }
    }

    /** One value; get() before the file is loaded throws. */
    public abstract static class ConfigValue<T> {
        final List<String> path;
        final String comment;
        final T defaultValue;
        T value;
        ModConfigSpec spec;

        ConfigValue(List<String> path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
        }

        public List<String> getPath() { return path; }

        public T getDefault() { return defaultValue; }

        public T get() {
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }

        /**
         * Works even before the file is loaded, whereas NeoForge's set throws
         * IllegalStateException when no config is loaded.
         */
        public void set(T value) { this.value = value; }

        public void save() { spec.save(); }

        void reset() { value = defaultValue; }

        /** Takes a raw value read from the file, clamped to its range; false if it has the wrong type. */
        abstract boolean accept(Object raw);

        abstract String rangeText();
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean accept(Object raw) {
            if (!(raw instanceof Integer n)) return false;
            value = Math.max(min, Math.min(max, n));
            return true;
        }

        @Override
        String rangeText() { return "Range: " + min + " ~ " + max; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean accept(Object raw) {
            if (!(raw instanceof Number n)) return false;
            value = Math.max(min, Math.min(max, n.doubleValue()));
            return true;
        }

        @Override
        String rangeText() { return "Range: " + min + " ~ " + max; }
    }
}
