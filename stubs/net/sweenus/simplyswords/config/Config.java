// Stand-in for Simply Swords' settings root: only the gem powers section.
package net.sweenus.simplyswords.config;

public final class Config {
    public static GemPowersConfig gemPowers = new GemPowersConfig();

    private Config() {
    }
}
