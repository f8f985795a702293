/*
 * Empty mixin on the Simply Skills required-methods class; CompatMixinPlugin.preApply rewrites its
 * bytecode.
 */
package com.dralatro.simplycompat.mixin;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = "net.sweenus.simplyskills.abilities.compat.SimplySwordsRequiredMethods",
        remap = false)
public abstract class ChanceMixin {
}
