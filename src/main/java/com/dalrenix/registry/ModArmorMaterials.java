/*
 * Registers two armour materials through a deferred register, each built by its supplier when the
 * registry runs. register hooks the deferred register onto the mod event bus, which is what makes
 * those suppliers run.
 */
package com.dalrenix.registry;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Armour materials. Hazmat is a light suit whose value is its radiation protection (see
 * RadiationSources and RadiationHandler); scrappy is makeshift metal plating.
 */
public class ModArmorMaterials {

    /**
     * Entries go in the dalrenix namespace, so their ids are dalrenix:hazmat and dalrenix:scrappy.
     */
    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "dalrenix");

    /**
     * Hazmat gives 7 defense over a full set (1+3+2+1), enchantability 15 and repair with
     * chemicals. Its last two values set toughness and knockback resistance to zero.
     */
    public static final Holder<ArmorMaterial> HAZMAT = ARMOR_MATERIALS.register("hazmat",
            () -> new ArmorMaterial(defense(1, 3, 2, 1), 15, SoundEvents.ARMOR_EQUIP_LEATHER,
                    () -> Ingredient.of(ModItems.CHEMICALS.get()),
                    List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("dalrenix", "hazmat"))),
                    0.0f, 0.0f));

    /**
     * Scrappy gives 12 defense over a full set (2+5+4+1), enchantability 9 and repair with scrap,
     * also with zero toughness and knockback resistance. The repair ingredient is a supplier, so
     * ModItems is read only when the ingredient is asked for.
     */
    public static final Holder<ArmorMaterial> SCRAPPY = ARMOR_MATERIALS.register("scrappy",
            () -> new ArmorMaterial(defense(2, 5, 4, 1), 9, SoundEvents.ARMOR_EQUIP_IRON,
                    () -> Ingredient.of(ModItems.SCRAP.get()),
                    List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("dalrenix", "scrappy"))),
                    0.0f, 0.0f));

    /**
     * Defense points per piece, in helmet, chestplate, leggings, boots order.
     */
    private static EnumMap<ArmorItem.Type, Integer> defense(int helmet, int chestplate, int leggings, int boots) {
        // An EnumMap keyed by armour type, filled below with one entry for each of the four
        // pieces.
        EnumMap<ArmorItem.Type, Integer> map = new EnumMap<>(ArmorItem.Type.class);
        map.put(ArmorItem.Type.HELMET, helmet);
        map.put(ArmorItem.Type.CHESTPLATE, chestplate);
        map.put(ArmorItem.Type.LEGGINGS, leggings);
        map.put(ArmorItem.Type.BOOTS, boots);
        return map;
    }

    public static void register(IEventBus modEventBus) {
        // Must be called with the mod event bus for the two holders above to be filled.
        ARMOR_MATERIALS.register(modEventBus);
    }
}
