package com.dalrenix.item;

import net.minecraft.world.item.Item;

/**
 * A mushroom from the toxic bogs, eaten as food; its food properties give the Nausea. Spore Mother
 * reacts to it by id.
 */
public class ToxicMushroomItem extends Item {
    public ToxicMushroomItem(Properties properties) {
        super(properties);
    }
}
