/*
 * Gives Mod Menu a factory that opens SimplyCompatScreen with the calling screen as its parent.
 */
package com.dralatro.simplycompat.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class SimplyCompatModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return SimplyCompatScreen::new;
    }
}
