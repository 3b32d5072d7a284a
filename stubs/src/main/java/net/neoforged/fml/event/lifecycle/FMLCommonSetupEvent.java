// Stand-in for the loader.
package net.neoforged.fml.event.lifecycle;

/** Common setup, after registration. */
public class FMLCommonSetupEvent extends ParallelDispatchEvent {}
