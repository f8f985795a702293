// Stand-in for Simply Swords' legacy gem effects settings, which Simply Skills reads its chances from.
package net.sweenus.simplyswords.config;

public final class GemEffectsConfig {
    public int preciseChance = 30;
    public int mightyChance = 30;
    public int stealthyChance = 30;
    public int renewedChance = 30;
    public int leapingChance = 30;
    public int spellshieldChance = 30;
}
