/*
 * Drives the mod's server hooks in-process for tests. The class initializer runs every main
 * entrypoint once per JVM, and the static methods fire the start, tick and stop events on one
 * shared server object. A test calls start with its game directory, changes the file through edit
 * or write, calls tick so the mod sees the change, and calls stop at the end. powers, json and
 * errors read the results back.
 */
package com.dralatro.simplycompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

/** Runs the stand-in host in-process: the main entrypoints once, then a server per test in its own game directory. */
public final class Game {
    /**
     * The same server object is passed to every start, tick and stop.
     */
    private static final MinecraftServer SERVER = new MinecraftServer();

    static {
        // Runs on the first use of Game, so the entrypoints are initialized once however many
        // tests start servers; any failure makes the class unusable.
        try {
            for (ModInitializer initializer : Host.entrypoints("main", ModInitializer.class)) initializer.onInitialize();
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
    }

    private Game() {
    }

    /** Fires SERVER_STARTED in the game directory and returns its config file. */
    public static Path start(Path gameDir) {
        // The directory is set before the event so the listener finds its config under this test's
        // directory.
        FabricLoader.getInstance().setGameDir(gameDir);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(SERVER);
        return file(gameDir);
    }

    public static void stop() {
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(SERVER);
    }

    public static void tick(int ticks) {
        // Each tick fires END_SERVER_TICK once; the tests pass 20 for one second.
        for (int i = 0; i < ticks; i++) ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(SERVER);
    }

    public static Path file(Path gameDir) {
        return gameDir.resolve("config").resolve("simplycompat.json");
    }

    public static JsonObject powers(Path file) {
        try {
            // Throws UncheckedIOException if the file is absent, for example before the first
            // start.
            return JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("powers");
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** Sets one key of one power in the file, as a user's edit does. */
    public static void edit(Path file, String power, String key, Object value) {
        // Only the powers object is carried over, so the rewrite drops any other top-level key in
        // the file.
        JsonObject root = new JsonObject();
        root.add("powers", powers(file));
        // The power must already have an entry in the file; Gson turns Integer and Boolean values
        // into a JSON number and a JSON boolean.
        root.getAsJsonObject("powers").getAsJsonObject(power).add(key, new Gson().toJsonTree(value));
        write(file, root.toString());
    }

    public static void write(Path file, String text) {
        try {
            // Creating the config folder lets tests write a file before any start has created it.
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** What the action prints to standard error. */
    public static String errors(Runnable action) {
        PrintStream previous = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer as soon as it is written.
        System.setErr(new PrintStream(errors, true));
        try {
            action.run();
        } finally {
            System.setErr(previous);
        }
        return errors.toString();
    }

    public static JsonObject json(String text) {
        // Gson's parser is lenient, so the tests can write keys without quotes, as in
        // {enabled:true}.
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
