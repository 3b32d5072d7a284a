// Stand-in for the loader.
package net.neoforged.fml.config;

/** A config specification the loader can load from and save to a file. */
public interface IConfigSpec {
    /** Reads values from the file, writing it with defaults first if absent. */
    void load(java.nio.file.Path file);
}
