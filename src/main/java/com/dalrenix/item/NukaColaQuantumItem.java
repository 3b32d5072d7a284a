package com.dalrenix.item;

/**
 * The stronger cola: drunk the same way as {@link NukaColaItem}, with its own food values and rads.
 */
public class NukaColaQuantumItem extends NukaColaItem {
    public NukaColaQuantumItem(Properties properties, float rads) {
        super(properties, rads);
    }
}
