// Stand-in for the loader.
package net.neoforged.api.distmarker;

/** The physical side. */
public enum Dist { CLIENT, DEDICATED_SERVER }
