/*
 * Registers the mod's two status effects in the mob effect registry: irradiated through its own
 * class, and rooted with a movement speed modifier attached as it is built.
 */
package com.dalrenix.registry;

import com.dalrenix.effect.IrradiatedEffect;
import com.dalrenix.effect.RootedEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMobEffects {

    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "dalrenix");

    public static final DeferredHolder<MobEffect, IrradiatedEffect> IRRADIATED =
            MOB_EFFECTS.register("irradiated", IrradiatedEffect::new);

    public static final DeferredHolder<MobEffect, RootedEffect> ROOTED =
            MOB_EFFECTS.register("rooted", () ->
                    (RootedEffect) new RootedEffect().addAttributeModifier(Attributes.MOVEMENT_SPEED,
                            ResourceLocation.fromNamespaceAndPath("dalrenix", "rooted_freeze"),
                            -1.0D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));

    public static void register(IEventBus modEventBus) {
        MOB_EFFECTS.register(modEventBus);
    }
}
