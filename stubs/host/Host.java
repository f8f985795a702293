// Stand-in for Fabric Loader and the game's dedicated server and client. As an agent it applies the
// mixin configs of fabric.mod.json as their target classes load. As a program it starts in the
// current folder as the game directory: `server` calls the `main` entrypoints, loads the other
// mods' classes, fires SERVER_STARTED, END_SERVER_TICK twenty times a second until `stop` or the
// end of input, then SERVER_STOPPED. `client [remote] [action ...]` calls the `main` entrypoints,
// shows each `modmenu` entrypoint's settings screen at 400x300 and prints what it draws, then
// carries out each action and prints the screen again: click:LABEL[:N] clicks the Nth button of that
// label, type:N:TEXT types into the Nth text field, erase:N empties it. With `remote` a world is
// loaded and there is no integrated server.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;

public final class Host {
    private static final List<Mixins> MIXINS = new ArrayList<>();

    private Host() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        for (JsonObject mod : mods()) {
            if (!mod.has("mixins")) continue;
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                // Only string entries work here; Fabric Loader also takes objects with config and
                // environment, which fail in this stub.
                Mixins mixins = new Mixins(config.getAsString());
                MIXINS.add(mixins);
                instrumentation.addTransformer(mixins);
            }
        }
    }

    public static void agentmain(String arguments, Instrumentation instrumentation) throws Exception {
        premain(arguments, instrumentation);
    }

    /** The applied mixin configs. */
    public static List<Mixins> mixins() {
        return Collections.unmodifiableList(MIXINS);
    }

    public static void main(String[] args) throws Exception {
        String side = args.length == 0 ? "server" : args[0];
        for (ModInitializer initializer : entrypoints("main", ModInitializer.class)) initializer.onInitialize();
        // The other mods' classes load as their own entrypoints would load them.
        for (Mixins mixins : MIXINS) {
            for (String target : mixins.targets()) {
                // A target that no mod holds is left alone, as it is in the game.
                if (ClassLoader.getSystemResource(target + ".class") != null) Class.forName(target.replace('/', '.'));
            }
        }
        if (side.equals("server")) server();
        else if (side.equals("client")) client(List.of(args).subList(1, args.length));
        else throw new IllegalArgumentException("Start with server or client, not " + side);
        System.exit(0);
    }

    private static void server() throws Exception {
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        System.out.println("[Server] Started; type stop to stop");
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
                    if (!line.isBlank()) System.out.println("[Server] Unknown command: " + line.trim());
                }
            } catch (Exception ignored) {
                // A closed input ends the server like `stop`.
            }
        });
        console.setDaemon(true);
        console.start();
        long next = System.nanoTime();
        while (console.isAlive()) {
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            next += 50_000_000L;
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
        }
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        System.out.println("[Server] Stopped");
    }

    private static void client(List<String> args) throws Exception {
        class_310 client = class_310.method_1551();
        List<String> actions = args;
        if (!args.isEmpty() && args.get(0).equals("remote")) {
            client.field_1687 = new class_1937();
            actions = args.subList(1, args.size());
        }
        for (ModMenuApi api : entrypoints("modmenu", ModMenuApi.class)) {
            client.method_1507(api.getModConfigScreenFactory().create(null));
            render(client).forEach(System.out::println);
            for (String action : actions) {
                System.out.println("[Client] " + action + ": " + act(client, action));
                render(client).forEach(System.out::println);
            }
        }
    }

    /** What the client's screen draws, a line each, headed by its title. */
    public static List<String> render(class_310 client) {
        class_437 screen = client.screen();
        if (screen == null) return List.of("[Client] Title screen");
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0);
        List<String> lines = new ArrayList<>();
        lines.add("[Client] Screen \"" + screen.title() + "\" " + class_310.WIDTH + "x" + class_310.HEIGHT);
        for (String line : context.drawn()) lines.add("  " + line);
        return lines;
    }

    /** Carries out click:LABEL[:N], type:N:TEXT or erase:N on the client's screen, and says what came of it. */
    public static String act(class_310 client, String action) {
        String[] parts = action.split(":", 3);
        List<class_4068> children = client.screen() == null ? List.of() : client.screen().children();
        if (parts[0].equals("click")) {
            int n = parts.length > 2 ? Integer.parseInt(parts[2]) : 1;
            for (class_4068 child : children) {
                if (child instanceof class_4185 button && button.label().equals(parts[1]) && --n == 0) {
                    return button.click() ? "clicked" : "inactive";
                }
            }
            return "no such button";
        }
        List<class_342> fields = new ArrayList<>();
        for (class_4068 child : children) if (child instanceof class_342 field) fields.add(field);
        int index = Integer.parseInt(parts[1]) - 1;
        if (index < 0 || index >= fields.size()) return "no such field";
        class_342 field = fields.get(index);
        if (parts[0].equals("erase")) field.type("\b".repeat(field.method_1882().length()));
        else if (parts[0].equals("type")) field.type(parts.length > 2 ? parts[2] : "");
        else return "unknown action";
        return "text is now \"" + field.method_1882() + "\"";
    }

    /** The mods' entrypoints of the kind, created from the fabric.mod.json files on the class path. */
    public static <T> List<T> entrypoints(String kind, Class<T> type) throws Exception {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods()) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(kind)) continue;
            for (JsonElement name : all.getAsJsonArray(kind)) {
                // Only plain class names work; Fabric Loader also takes adapter objects and
                // Class::member references.
                entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            }
        }
        return entrypoints;
    }

    /** The mods on the class path, the first of each id only. */
    private static Collection<JsonObject> mods() throws Exception {
        Map<String, JsonObject> mods = new LinkedHashMap<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                mods.putIfAbsent(mod.get("id").getAsString(), mod);
            }
        }
        return mods.values();
    }
}
