// Stand-in for Simply Swords' main class: only its legacy gem effects settings.
package net.sweenus.simplyswords;

import net.sweenus.simplyswords.config.GemEffectsConfig;

public final class SimplySwords {
    public static GemEffectsConfig gemEffectsConfig = new GemEffectsConfig();

    private SimplySwords() {
    }
}
