/*
 * Empty mixin on the Simply Skills gem effects class, which CompatMixinPlugin.preApply rewrites.
 */
package com.dralatro.simplycompat.mixin;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = "net.sweenus.simplyskills.abilities.compat.SimplySwordsGemEffects",
        remap = false)
public abstract class GemEffectsMixin {
}
