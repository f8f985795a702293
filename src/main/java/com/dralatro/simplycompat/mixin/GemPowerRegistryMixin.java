/*
 * Empty mixin on GemPowerRegistry; CompatMixinPlugin.preApply rewrites its resolve, roll and
 * random methods.
 */
package com.dralatro.simplycompat.mixin;

import net.sweenus.simplyswords.registry.GemPowerRegistry;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(GemPowerRegistry.class)
public abstract class GemPowerRegistryMixin {
}
