/*
 * Hooks the return of NoiseGeneratorSettings.surfaceRule so that every call hands back the rule
 * source built by AshenSurfaceRules.inject, which receives the original rule.
 */
package com.dalrenix.mixin;

import com.dalrenix.worldgen.AshenSurfaceRules;

import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.SurfaceRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(NoiseGeneratorSettings.class)
public class SurfaceRulesMixin {
    /**
     * cancellable is required because the handler replaces the result with setReturnValue.
     */
    @Inject(
            at = @At("RETURN"),
            method = "surfaceRule",
            cancellable = true
    )
    private void onSurfaceRule(CallbackInfoReturnable<SurfaceRules.RuleSource> cir) {
        cir.setReturnValue(AshenSurfaceRules.inject(cir.getReturnValue()));
    }
}
