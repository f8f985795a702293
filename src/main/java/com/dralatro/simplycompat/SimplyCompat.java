/*
 * Links the compat config to the server lifecycle: it starts when a server starts and stops when
 * it stops. In between, end-of-tick events are counted so CompatConfig.reloadIfChanged runs on
 * every 20th tick.
 */
package com.dralatro.simplycompat;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public final class SimplyCompat implements ModInitializer {
    /**
     * Counts ticks since the last reload check and is reset to zero at 20.
     */
    private int ticks;

    @Override
    public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> CompatConfig.start());
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> CompatConfig.stop());
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (++ticks >= 20) {
                ticks = 0;
                CompatConfig.reloadIfChanged();
            }
        });
    }
}
