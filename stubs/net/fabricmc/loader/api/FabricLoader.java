// Stand-in for Fabric Loader's FabricLoader: the game directory the host started in, and its config
// folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private volatile Path gameDir = Path.of("");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** Host: the game directory, set when the host starts. */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }
}
