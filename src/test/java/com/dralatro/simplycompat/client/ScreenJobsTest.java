/*
 * Tests the settings screen that Mod Menu opens, through the modmenu entrypoint on the client.
 * Each test checks the lines from Host.render after Host.act clicks, types and erases. Most tests
 * first create the config with a start and a stop, then open the screen. Whether a world and an
 * integrated server are set on the client decides which screen appears: the editable list, the
 * read-only one for a remote server, or a note that the file is missing.
 */
package com.dralatro.simplycompat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dralatro.simplycompat.CompatConfig;
import com.dralatro.simplycompat.Game;
import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.api.ModMenuApi;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings screen as Mod Menu opens it on the stand-in client, driven by clicks and typing. */
class ScreenJobsTest {
    private final class_310 client = class_310.method_1551();
    @TempDir
    Path gameDir;

    @AfterEach
    void leaveWorld() {
        Game.stop();
        // Clears the world, integrated server and screen set during the test, so the next test
        // starts at the title screen.
        client.field_1687 = null;
        client.setIntegratedServer(null);
        client.method_1507(null);
    }

    /** Creates the config as a first singleplayer start does, and leaves the world. */
    private Path createConfig() {
        // The server is stopped right away, so the screen is opened with no config in force.
        Path file = Game.start(gameDir);
        Game.stop();
        return file;
    }

    private List<String> open() throws Exception {
        // The parent is null, so leaving the screen goes back to the title screen.
        client.method_1507(Host.entrypoints("modmenu", ModMenuApi.class).get(0).getModConfigScreenFactory().create(null));
        return Host.render(client);
    }

    private List<String> act(String... actions) {
        for (String action : actions) Host.act(client, action);
        return Host.render(client);
    }

    @Test
    void listShowsAPageOfPowersAtATime() throws Exception {
        createConfig();
        List<String> screen = open();
        // Enabled powers are drawn in white and disabled ones in grey with an Off button.
        assertTrue(screen.contains("  text \"Wolf Pack\" at 46,74 #FFFFFF"));
        assertTrue(screen.contains("  text \"Precise\" at 46,162 #888888"));
        assertTrue(screen.contains("  button \"Off\" at 248,156 active"));
        assertTrue(screen.contains("  text \"Page 1 of 3\" centred at 200,252 #AAAAAA"));
        // On the first page the back button is inactive.
        assertTrue(screen.contains("  button \"<\" at 100,246 inactive"));
        screen = act("click:>", "click:>");
        assertTrue(screen.contains("  text \"Deception\" at 46,52 #888888"));
        assertTrue(screen.contains("  text \"Page 3 of 3\" centred at 200,252 #AAAAAA"));
        assertTrue(screen.contains("  button \">\" at 260,246 inactive"));
        assertTrue(screen.contains("  button \"<\" at 100,246 active"));
        // Done with no parent leaves no screen, which render reports as the title screen.
        assertEquals(List.of("[Client] Title screen"), act("click:Done"));
    }

    @Test
    void withoutTheFileItSaysToStartAWorld() throws Exception {
        // Only the directory is set; no start runs, so no file exists.
        FabricLoader.getInstance().setGameDir(gameDir);
        assertTrue(open().contains("  text \"Start a singleplayer world once to create simplycompat.json.\" centred at 200,65 #FFAAAA"));
    }

    @Test
    void toggleFlipsOnlyThatPowerAndIsInForceInTheWorld() throws Exception {
        Path file = createConfig();
        JsonObject expected = Game.powers(file);
        expected.getAsJsonObject("simplyswords:precise").addProperty("enabled", true);
        // A world plus an integrated server, with the server started, makes the screen's changes
        // count at once.
        client.field_1687 = new class_1937();
        client.setIntegratedServer(new MinecraftServer());
        Game.start(gameDir);
        open();
        // precise is the first disabled row, so the first Off button belongs to it.
        List<String> screen = act("click:Off:1");
        // The file must equal the original with only precise's enabled changed.
        assertEquals(expected, Game.powers(file));
        assertTrue(screen.contains("  text \"Precise\" at 46,162 #FFFFFF"));
        assertTrue(screen.contains("  button \"On\" at 248,156 active"));
        // 15 is read with no tick in between, so a toggle made in the world is in force at once.
        assertEquals(15, CompatConfig.chanceById(-100, "simplyswords:precise", "chance"));
    }

    @Test
    void editSavesTheFieldsAndShowsErrorsWithoutWriting() throws Exception {
        Path file = createConfig();
        String before = Files.readString(file);
        open();
        // The first Edit button opens freeze: field 1 holds its rollWeight of 1 and field 2 its
        // procChance of 10.
        List<String> screen = act("click:Edit:1");
        assertTrue(screen.contains("  field \"1\" at 212,82 focused"));
        assertTrue(screen.contains("  field \"10\" at 212,113 focused"));

        // An empty chance shows the number parser's own message.
        assertTrue(act("erase:2", "click:Save").contains("  text \"For input string: \"\"\" centred at 200,245 #FFAAAA"));
        assertTrue(act("type:2:101", "click:Save").contains("  text \"Chances must be 0–100\" centred at 200,245 #FFAAAA"));
        // Typing 00001 after the existing 1 gives 100001, one past the roll weight limit.
        assertTrue(act("erase:2", "type:2:40", "type:1:00001", "click:Save")
                .contains("  text \"Roll weight must be 0–100000\" centred at 200,245 #FFAAAA"));
        // None of the failed saves wrote to the file.
        assertEquals(before, Files.readString(file));

        // A good save goes back to the list screen and writes rollWeight 7 with the 40 typed
        // earlier.
        screen = act("erase:1", "type:1:7", "click:Save");
        assertEquals("[Client] Screen \"SimplyCompat Settings\" 400x300", screen.get(0));
        assertEquals(Game.json("{enabled:true,rollWeight:7,procChance:40}"), Game.powers(file).get("simplyswords:freeze"));
    }

    @Test
    void remoteServerKeepsItsSettings() throws Exception {
        createConfig();
        // A world with no integrated server is treated as a remote server.
        client.field_1687 = new class_1937();
        List<String> screen = open();
        assertTrue(screen.contains("  text \"This server controls its settings. Edit the server config.\" centred at 200,30 #FFAAAA"));
        // The remote screen lists no powers and offers no Edit or View buttons.
        assertTrue(screen.contains("  text \"SimplyCompat Settings (0 powers)\" centred at 200,14 #FFFFFF"));
        assertFalse(screen.stream().anyMatch(line -> line.contains("button \"Edit\"") || line.contains("button \"View\"")));
    }
}
