// Stand-in for Simply Skills' Simply Swords compat chances: the proc chance of each nether gem effect.
package net.sweenus.simplyskills.abilities.compat;

import net.sweenus.simplyswords.SimplySwords;

public final class SimplySwordsRequiredMethods {
    public static int preciseChance = SimplySwords.gemEffectsConfig.preciseChance;
    public static int mightyChance = SimplySwords.gemEffectsConfig.mightyChance;
    public static int stealthyChance = SimplySwords.gemEffectsConfig.stealthyChance;
    public static int renewedChance = SimplySwords.gemEffectsConfig.renewedChance;
    public static int leapingChance = SimplySwords.gemEffectsConfig.leapingChance;
    public static int spellshieldChance = SimplySwords.gemEffectsConfig.spellshieldChance;
    public static int spellStandardChance = 10;
    public static int deceptionChance = 50;

    private SimplySwordsRequiredMethods() {
    }
}
