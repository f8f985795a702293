/*
 * Empty mixin on StackComponentKey; preApply rewrites its get and set methods.
 */
package com.dralatro.simplycompat.mixin;

import net.sweenus.simplyswords.item.component.StackComponentKey;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(StackComponentKey.class)
public abstract class StackComponentMixin {
}
