// Stand-in for Simply Swords' Dragon Maw manager, which runs the Dragon Maw ability in the world.
package net.sweenus.simplyswords.world;

import net.sweenus.simplyswords.config.Config;

public final class DragonMawManager {
    /** True when a tick of the ability with this 0-99 roll breathes fire. */
    public boolean procs(int roll) {
        return roll < Config.gemPowers.dragonMaw.activeAbilityChance;
    }
}
