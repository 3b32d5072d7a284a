/*
 * Armour piece with no behaviour of its own, passing its material, slot type and properties
 * straight to ArmorItem.
 */
package com.dalrenix.item.armor;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;

/**
 * Generic hazmat armour piece.
 */
public class HazmatArmorItem extends ArmorItem {
    public HazmatArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
        super(material, type, properties);
    }
}
