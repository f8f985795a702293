/*
 * Empty mixin listing the Simply Swords power classes whose chance reads are rewritten. It adds no
 * members. Each class it names reaches CompatMixinPlugin.preApply, where no explicit case matches,
 * so the default branch sees the power package prefix and runs patchChanceReads on it.
 */
package com.dralatro.simplycompat.mixin;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Targets are given as strings with remapping off, so each name must be the runtime class name
 * exactly. A power class left off this list is not targeted by this mixin, so its chance reads
 * stay unwrapped unless something else targets it. patchChanceReads checks no count, so a listed
 * class with no chance reads still loads.
 */
@Mixin(targets = {
        "net.sweenus.simplyswords.power.powers.ActiveDefencePower",
        "net.sweenus.simplyswords.power.powers.BaneheadSwarmPower",
        "net.sweenus.simplyswords.power.powers.BerserkPower",
        "net.sweenus.simplyswords.power.powers.DancingBladesPower",
        "net.sweenus.simplyswords.power.powers.DragonMawPower",
        "net.sweenus.simplyswords.power.powers.EchoPower",
        "net.sweenus.simplyswords.power.powers.EvocationPower",
        "net.sweenus.simplyswords.power.powers.FaultlinePower",
        "net.sweenus.simplyswords.power.powers.FloatPower",
        "net.sweenus.simplyswords.power.powers.FreezePower",
        "net.sweenus.simplyswords.power.powers.FrostWardPower",
        "net.sweenus.simplyswords.power.powers.GoatStampedePower",
        "net.sweenus.simplyswords.power.powers.ImbuedPower",
        "net.sweenus.simplyswords.power.powers.ImmolationPower",
        "net.sweenus.simplyswords.power.powers.MomentumPower",
        "net.sweenus.simplyswords.power.powers.NecromanticArsenalPower",
        "net.sweenus.simplyswords.power.powers.NullificationPower",
        "net.sweenus.simplyswords.power.powers.OnslaughtPower",
        "net.sweenus.simplyswords.power.powers.PincushionPower",
        "net.sweenus.simplyswords.power.powers.RadiancePower",
        "net.sweenus.simplyswords.power.powers.RunicSlashPower",
        "net.sweenus.simplyswords.power.powers.ShieldingPower",
        "net.sweenus.simplyswords.power.powers.SlowPower",
        "net.sweenus.simplyswords.power.powers.SnifferSlamPower",
        "net.sweenus.simplyswords.power.powers.StoneskinPower",
        "net.sweenus.simplyswords.power.powers.StormlashPower",
        "net.sweenus.simplyswords.power.powers.SwiftnessPower",
        "net.sweenus.simplyswords.power.powers.ThrowingPower",
        "net.sweenus.simplyswords.power.powers.TrailblazePower",
        "net.sweenus.simplyswords.power.powers.UnstablePower",
        "net.sweenus.simplyswords.power.powers.VerdantTrailPower",
        "net.sweenus.simplyswords.power.powers.WardPower",
        "net.sweenus.simplyswords.power.powers.WeakenPower",
        "net.sweenus.simplyswords.power.powers.WildfirePower",
        "net.sweenus.simplyswords.power.powers.WingBuffetPower",
        "net.sweenus.simplyswords.power.powers.WolfPackPower",
        "net.sweenus.simplyswords.power.powers.ZephyrPower"
}, remap = false)
public abstract class PowerChanceMixin {
}
