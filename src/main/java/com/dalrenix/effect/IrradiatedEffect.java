/*
 * Harmful mob effect with no custom behaviour; the hex argument sets its colour.
 */
package com.dalrenix.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class IrradiatedEffect extends MobEffect {
    public IrradiatedEffect() {
        super(MobEffectCategory.HARMFUL, 0x4AAD2E);
    }
}
