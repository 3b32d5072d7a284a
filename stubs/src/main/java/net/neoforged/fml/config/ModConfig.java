// Stand-in for the loader.
package net.neoforged.fml.config;

/** A registered config: its type, spec and file name. */
public record ModConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
