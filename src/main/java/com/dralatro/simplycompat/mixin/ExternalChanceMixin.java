/*
 * Empty mixin on both minion entities and the maw manager; preApply gives each its own power id.
 */
package com.dralatro.simplycompat.mixin;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = {
        "net.sweenus.simplyswords.entity.SimplySwordsSkeletonMinionEntity",
        "net.sweenus.simplyswords.entity.SimplySwordsWolfMinionEntity",
        "net.sweenus.simplyswords.world.DragonMawManager"
}, remap = false)
public abstract class ExternalChanceMixin {
}
