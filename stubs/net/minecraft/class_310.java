// Stand-in for Minecraft's client (class_310): the shown screen, a 400x300 window, the loaded world
// and the integrated server; the host sets the last two.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public final class class_310 {
    public static final int WIDTH = 400;
    public static final int HEIGHT = 300;
    private static final class_310 INSTANCE = new class_310();
    public class_1937 field_1687;
    private MinecraftServer integratedServer;
    private class_437 screen;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** The integrated server of a singleplayer world, or null. */
    public MinecraftServer method_1576() {
        return integratedServer;
    }

    public void method_1507(class_437 screen) {
        // The old screen gets no removed call, unlike Minecraft.
        this.screen = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    /** Host: starts or ends a singleplayer world's server. */
    public void setIntegratedServer(MinecraftServer server) {
        integratedServer = server;
    }

    /** Host: the screen shown, or null. */
    public class_437 screen() {
        return screen;
    }
}
