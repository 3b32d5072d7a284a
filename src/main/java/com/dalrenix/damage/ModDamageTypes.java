/*
 * Holds the resource key for the dalrenix:radiation_field damage type.
 */
package com.dalrenix.damage;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Custom {@link DamageType} resource keys.
 */
public final class ModDamageTypes {

    /**
     * Only a key; resolving it needs an entry under that id in the damage type registry.
     */
    public static final ResourceKey<DamageType> RADIATION_FIELD =
            ResourceKey.create(Registries.DAMAGE_TYPE,
                    ResourceLocation.fromNamespaceAndPath("dalrenix", "radiation_field"));

    private ModDamageTypes() {}
}
