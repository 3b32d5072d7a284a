// Stand-in for the loader.
package net.neoforged.fml.event.lifecycle;

/** Client setup, after common setup. */
public class FMLClientSetupEvent extends ParallelDispatchEvent {}
