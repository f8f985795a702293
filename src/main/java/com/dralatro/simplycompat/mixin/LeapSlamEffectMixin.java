/*
 * Empty mixin on LeapSlamEffect; preApply wraps its static skill chance reads.
 */
package com.dralatro.simplycompat.mixin;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = "net.sweenus.simplyskills.effects.LeapSlamEffect", remap = false)
public abstract class LeapSlamEffectMixin {
}
