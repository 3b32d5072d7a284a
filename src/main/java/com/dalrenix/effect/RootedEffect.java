/*
 * Harmful mob effect that adds nothing of its own beyond its category and colour.
 */
package com.dalrenix.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class RootedEffect extends MobEffect {
    public RootedEffect() {
        super(MobEffectCategory.HARMFUL, 0x5A7D2A);
    }
}
