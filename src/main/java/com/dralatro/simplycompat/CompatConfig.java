/*
 * Loads per-power settings for the gem powers from simplycompat.json in the Fabric config
 * directory. Other code then asks it whether a power is enabled, what its roll weight is and what
 * its chances are. start() finds the powers by reflection and builds defaults from them, then
 * writes or merges the file and parses it. stop() clears the state, so every query returns its
 * caller's fallback. Parsed settings are swapped in as whole immutable maps through volatile
 * fields. The editable view and savePower work on the raw JSON, so entries with no default survive
 * edits.
 */
package com.dralatro.simplycompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.registry.registries.RegistrySupplier;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.fzzyhmstrs.fzzy_config.validation.misc.ValidatedCondition;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.sweenus.simplyswords.config.Config;
import net.sweenus.simplyswords.power.GemPower;
import net.sweenus.simplyswords.registry.GemPowerRegistry;

/** Thread-safe Simply Compat settings: missing or invalid files fail open with upstream defaults. */
public final class CompatConfig {
    /** Editable settings view of one power entry in the config file. */
    public record PowerView(boolean enabled, int rollWeight, Map<String, Integer> chances) {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Internal chance keys. On disk they are stored under the names from configFieldName, for
     * example "chance" becomes "procChance", and the bare key is read only as a legacy fallback.
     */
    private static final List<String> CHANCE_FIELDS = List.of("chance", "activeAbilityChance");
    /**
     * Keyed by registry id such as "simplyswords:name". It is empty until start() and after
     * stop(), so enabled() treats every power as enabled then.
     */
    private static volatile Map<String, PowerSettings> settings = Map.of();
    /** Registered power instance -> registry id, built once from {@link GemPowerRegistry} static fields. */
    private static volatile Map<GemPower, String> powerIds = Map.of();
    /**
     * Gate for every query method: while false, each one returns its fallback or the input
     * unchanged.
     */
    private static volatile boolean active;
    /**
     * Text of the last file that parsed successfully. It is left unchanged when parsing fails, so
     * the same broken file is retried on the next call rather than being marked as seen.
     */
    private static volatile String lastText;
    /**
     * Written only by discoverPowers and read by the file writers and parse, all on the start()
     * path. It is not cleared by stop().
     */
    private static Map<String, PowerSettings> defaults = Map.of();

    private CompatConfig() {}

    public static void start() {
        try {
            // Must run first, because createDefaultFile, addMissingEntries and parse all iterate
            // defaults.
            discoverPowers();
            Path file = file();
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, createDefaultFile(), StandardCharsets.UTF_8);
            } else {
                addMissingEntries(file);
            }
            // Forces the following reload to parse, even if the file text matches what an earlier
            // session loaded.
            lastText = null;
            reloadIfChanged();
            active = true;
        } catch (Exception exception) {
            System.err.println("[SimplyCompat] Could not load " + file() + ": " + exception);
            settings = defaults;
            active = true;
        }
    }

    public static void stop() {
        // Cleared before the maps, so a concurrent query sees inactive and returns its fallback
        // rather than reading half-cleared state.
        active = false;
        settings = Map.of();
        powerIds = Map.of();
        lastText = null;
    }

    /** Reloads only after a complete, valid file is observed; an invalid file keeps the previous settings. */
    public static void reloadIfChanged() {
        Path file = file();
        if (!Files.exists(file)) return;
        try {
            String text = Files.readString(file, StandardCharsets.UTF_8);
            // Unchanged text is skipped, so a caller can poll this cheaply.
            if (text.equals(lastText)) return;
            // Settings are assigned before lastText is recorded, so a parse exception leaves both
            // the old settings and the old lastText in place.
            settings = Collections.unmodifiableMap(parse(text));
            lastText = text;
            System.out.println("[SimplyCompat] Loaded " + file);
        } catch (Exception exception) {
            System.err.println("[SimplyCompat] Invalid config; keeping previous settings: " + exception);
        }
    }

    /** Returns the complete powers file currently on disk, including unknown powers. */
    public static Map<String, PowerView> editablePowers() throws IOException {
        return editablePowersFromFile(file());
    }

    /**
     * Lists every entry in the file, including ids with no default, and does no range checks. A
     * missing enabled reads as true and a missing rollWeight reads as 1. For example,
     * {"procChance":25} yields chances {chance=25}.
     */
    static Map<String, PowerView> editablePowersFromFile(Path file) throws IOException {
        if (!Files.exists(file)) return Map.of();
        JsonObject powers = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("powers");
        // A non-object power entry throws from getAsJsonObject.
        if (powers == null) throw new IllegalArgumentException("Missing powers object");
        Map<String, PowerView> views = new LinkedHashMap<>();
        for (var entry : powers.entrySet()) {
            JsonObject power = entry.getValue().getAsJsonObject();
            Map<String, Integer> chances = new LinkedHashMap<>();
            for (String chance : CHANCE_FIELDS) {
                // The config name wins over the legacy key, matching how parse reads values.
                var value = power.has(configFieldName(chance)) ? power.get(configFieldName(chance)) : power.get(chance);
                if (value != null) chances.put(chance, value.getAsInt());
            }
            views.put(entry.getKey(), new PowerView(
                    !power.has("enabled") || power.get("enabled").getAsBoolean(),
                    power.has("rollWeight") ? power.get("rollWeight").getAsInt() : 1,
                    Collections.unmodifiableMap(chances)));
        }
        return Collections.unmodifiableMap(views);
    }

    /** Atomically replaces one power's settings, preserving every other file entry and override. */
    public static void savePower(String name, PowerView view) throws IOException {
        savePowerToFile(file(), name, view);
        // The in-memory settings are refreshed only while active; otherwise the file change is
        // picked up at the next start().
        if (active) reloadIfChanged();
    }

    /**
     * Validates before touching the file. A roll weight outside 0 to 100000, a chance outside 0 to
     * 100, or a key that is not in CHANCE_FIELDS is rejected without writing anything.
     */
    static void savePowerToFile(Path file, String name, PowerView view) throws IOException {
        if (view.rollWeight() < 0 || view.rollWeight() > 100_000) throw new IllegalArgumentException("Roll weight must be 0–100000");
        for (var chance : view.chances().entrySet()) {
            if (!CHANCE_FIELDS.contains(chance.getKey()) || chance.getValue() < 0 || chance.getValue() > 100) {
                throw new IllegalArgumentException("Chances must be 0–100");
            }
        }
        JsonObject root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject powers = root.getAsJsonObject("powers");
        if (powers == null || !powers.has(name)) throw new IllegalArgumentException("Unknown power: " + name);
        JsonObject power = powers.getAsJsonObject(name);
        // A save can only update chance settings the entry already has under either name. It never
        // adds a new one, so a power's set of settings stays as discovery and the merge defined
        // it.
        for (String chance : view.chances().keySet()) {
            if (!power.has(chance) && !power.has(configFieldName(chance))) throw new IllegalArgumentException("Unknown setting: " + chance);
        }
        power.addProperty("enabled", view.enabled());
        power.addProperty("rollWeight", view.rollWeight());
        // Writes under the config name and drops any legacy key, as addMissingEntries does at
        // startup.
        view.chances().forEach((chance, value) -> {
            power.addProperty(configFieldName(chance), value);
            power.remove(chance);
        });
        // The temporary file is created in the same directory, so the move replaces the config
        // within one file system. Readers see either the old file or the new one.
        Path temporary = Files.createTempFile(file.getParent(), "simplycompat-", ".json");
        try {
            Files.writeString(temporary, GSON.toJson(root) + System.lineSeparator(), StandardCharsets.UTF_8);
            Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING);
        } finally {
            // After a successful move the temporary path no longer exists, so this only removes
            // the leftover when writing or moving failed.
            Files.deleteIfExists(temporary);
        }
    }

    /** Replaces the power with {@link GemPower#EMPTY} when its id is disabled. */
    public static GemPower filterResolved(GemPower power, class_2960 id) {
        // A null id, or running inactive, returns the power unchanged.
        return !active || id == null || enabled(id.toString()) ? power : GemPower.EMPTY;
    }

    public static List<? extends RegistrySupplier<GemPower>> filterRolls(List<? extends RegistrySupplier<GemPower>> powers) {
        if (!active) return powers;
        // Drops powers that are disabled or have weight 0; the weight value itself is not applied
        // here. Unknown ids pass, because enabled() and rollWeight() both default them in.
        return powers.stream().filter(power -> enabled(power.getId().toString()) && rollWeight(power.getId()) > 0).toList();
    }

    public static int chance(int fallback, GemPower power, String name) {
        if (!active) return fallback;
        // Lookup is by instance identity, so only the exact instances found in discoverPowers map
        // to an id. Any other instance gets the fallback.
        String id = powerIds.get(power);
        return id == null ? fallback : chanceById(fallback, id, name);
    }

    /** Disabled powers return -1 instead of their configured chance. */
    public static int chanceById(int fallback, String id, String name) {
        if (!active) return fallback;
        var power = settings.get(id);
        // Disabled wins over any configured value. A disabled power with a fallback of 20 still
        // returns -1, while an enabled power with no such setting returns 20.
        if (power != null && !power.enabled()) return -1;
        Integer value = power == null ? null : power.chances().get(name);
        return value == null ? fallback : value;
    }

    /** True when the power with this id is currently configured as disabled. */
    public static boolean shouldClear(class_2960 id) {
        return id != null && active && !enabled(id.toString());
    }

    public static boolean shouldClear(String powerName) {
        if (powerName == null || powerName.isEmpty() || !active) return false;
        // Bare names are qualified with the simplyswords namespace: "deception" is checked as
        // "simplyswords:deception", while "mod:x" is used as given.
        String id = powerName.contains(":") ? powerName : "simplyswords:" + powerName;
        return !enabled(id);
    }

    /** Unknown powers default to weight 1; a weight of 0 keeps a power out of rolls. */
    public static int rollWeight(class_2960 id) {
        if (id == null || !active) return 1;
        var power = settings.get(id.toString());
        return power == null ? 1 : power.rollWeight();
    }

    private static boolean enabled(String id) {
        // Ids missing from settings count as enabled, which keeps unknown or undiscovered powers
        // working.
        var power = settings.get(id);
        return power == null || power.enabled();
    }

    private static Path file() { return FabricLoader.getInstance().getConfigDir().resolve("simplycompat.json"); }

    private static void discoverPowers() throws IllegalAccessException {
        Map<String, PowerSettings> base = new LinkedHashMap<>();
        Map<GemPower, String> ids = new IdentityHashMap<>();
        // Only public static fields whose type is a RegistrySupplier are read. get() on each
        // supplier assumes the registry entries already exist when start() runs.
        for (Field field : GemPowerRegistry.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())
                    || !RegistrySupplier.class.isAssignableFrom(field.getType())) continue;
            var supplier = (RegistrySupplier<?>) field.get(null);
            if (supplier != null && supplier.get() instanceof GemPower power) {
                String id = supplier.getId().toString();
                // The empty placeholder power is never configurable.
                if (id.equals(GemPower.EMPTY_ID.toString())) continue;
                ids.put(power, id);
                base.put(id, new PowerSettings(true, 1, defaultChances(power.getClass())));
            }
        }
        // Restored powers are added disabled by default. Because the same map is used, an id
        // already found in the registry is overwritten with these settings.
        for (String name : CompatPowers.restoredNames()) {
            base.put("simplyswords:" + name, new PowerSettings(false, 1, restoredChances(name)));
        }
        // An empty result throws, so start() falls back instead of writing an empty powers file.
        if (base.isEmpty()) throw new IllegalStateException("Simply Swords gem powers were not registered");
        defaults = Collections.unmodifiableMap(base);
        powerIds = Collections.unmodifiableMap(ids);
    }

    private static Map<String, Integer> defaultChances(Class<?> powerClass) {
        Class<?> settingsType = null;
        // Finds the power's nested class named Settings. It then takes the first public field of
        // Config.gemPowers with exactly that type as the instance to read defaults from.
        for (var nested : powerClass.getDeclaredClasses()) if (nested.getSimpleName().equals("Settings")) { settingsType = nested; break; }
        if (settingsType == null || Config.gemPowers == null) return Map.of();
        try {
            Object settings = null;
            for (var field : Config.gemPowers.getClass().getFields()) {
                if (field.getType().equals(settingsType)) { settings = field.get(Config.gemPowers); break; }
            }
            if (settings == null) return Map.of();
            Map<String, Integer> values = new LinkedHashMap<>();
            for (String name : CHANCE_FIELDS) {
                try {
                    var field = settingsType.getField(name);
                    // Only int fields count; a chance field of another type is silently left out
                    // of the defaults.
                    if (field.getType() == int.class) values.put(name, field.getInt(settings));
                } catch (NoSuchFieldException ignored) { /* class-specific chances are optional */ }
            }
            return Collections.unmodifiableMap(values);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Could not read Simply Swords defaults for " + powerClass, exception);
        }
    }

    private static Map<String, Integer> restoredChances(String name) {
        // Two names use fixed chances of 10 and 50. The six listed names read their "<name>Chance"
        // field from the Simply Skills section, which must hold a ValidatedCondition with a Number
        // value. Every other name gets no chance settings.
        if (name.equals("spellstandard")) return Map.of("chance", 10);
        if (name.equals("deception")) return Map.of("chance", 50);
        if (!List.of("precise", "mighty", "stealthy", "renewed", "leaping", "spellshield").contains(name)) {
            return Map.of();
        }
        try {
            var skills = Config.gemPowers.simplySkills;
            var field = skills.getClass().getField(name + "Chance");
            if (field.get(skills) instanceof ValidatedCondition<?> value
                    && value.get() instanceof Number number) {
                return Map.of("chance", number.intValue());
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not read Simply Skills chance for " + name, exception);
        }
        // Reached when the field exists but holds no number; throwing makes start() fall back to
        // the current defaults.
        throw new IllegalStateException("Missing Simply Skills chance for " + name);
    }

    private static String createDefaultFile() {
        JsonObject root = new JsonObject();
        JsonObject powers = new JsonObject();
        // Entries keep the defaults' insertion order, which is registry field order followed by
        // restored powers.
        for (var entry : defaults.entrySet()) {
            JsonObject power = new JsonObject();
            power.addProperty("enabled", entry.getValue().enabled());
            power.addProperty("rollWeight", entry.getValue().rollWeight());
            for (var chance : entry.getValue().chances().entrySet()) power.addProperty(configFieldName(chance.getKey()), chance.getValue());
            powers.add(entry.getKey(), power);
        }
        root.add("powers", powers);
        return GSON.toJson(root) + System.lineSeparator();
    }

    /** Adds new upstream powers/settings without overwriting explicit user-authored choices. */
    private static void addMissingEntries(Path file) throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject powers = root.getAsJsonObject("powers");
        if (powers == null) throw new IllegalArgumentException("Missing powers object");
        boolean changed = false;
        for (var entry : defaults.entrySet()) {
            JsonObject power;
            if (powers.has(entry.getKey())) {
                power = powers.getAsJsonObject(entry.getKey());
            } else {
                power = new JsonObject();
                powers.add(entry.getKey(), power);
                changed = true;
            }
            if (!power.has("enabled")) {
                power.addProperty("enabled", entry.getValue().enabled());
                changed = true;
            }
            if (!power.has("rollWeight")) {
                power.addProperty("rollWeight", entry.getValue().rollWeight());
                changed = true;
            }
            for (var chance : entry.getValue().chances().entrySet()) {
                String configName = configFieldName(chance.getKey());
                if (!power.has(configName)) {
                    // Migrates legacy keys: a missing procChance takes the old "chance" value if
                    // present, otherwise the default. For example, {"chance":30} becomes
                    // {"procChance":30}.
                    int value = power.has(chance.getKey()) ? power.get(chance.getKey()).getAsInt() : chance.getValue();
                    power.addProperty(configName, value);
                    changed = true;
                }
                if (power.has(chance.getKey())) {
                    power.remove(chance.getKey());
                    changed = true;
                }
            }
        }
        // The file is rewritten only when something was added or migrated, so an up-to-date file
        // is left byte-for-byte alone.
        if (changed) Files.writeString(file, GSON.toJson(root) + System.lineSeparator(), StandardCharsets.UTF_8);
    }

    private static String configFieldName(String field) {
        // Names other than the two chance keys pass through unchanged.
        return field.equals("chance") ? "procChance" : field.equals("activeAbilityChance") ? "activeAbilityProcChance" : field;
    }

    private static Map<String, PowerSettings> parse(String text) {
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        JsonObject powers = root.getAsJsonObject("powers");
        if (powers == null) throw new IllegalArgumentException("Missing powers object");
        Map<String, PowerSettings> result = new LinkedHashMap<>();
        // Iterates defaults, not the file. File entries with no default are ignored, and defaults
        // missing from the file keep their default settings.
        for (var entry : defaults.entrySet()) {
            JsonElement element = powers.get(entry.getKey());
            if (element == null) { result.put(entry.getKey(), entry.getValue()); continue; }
            JsonObject power = element.getAsJsonObject();
            boolean enabled = !power.has("enabled") || power.get("enabled").getAsBoolean();
            int rollWeight = power.has("rollWeight") ? power.get("rollWeight").getAsInt() : entry.getValue().rollWeight();
            // One bad value, for example a rollWeight of 100001, throws and aborts the whole
            // parse. reloadIfChanged then keeps the previous settings.
            if (rollWeight < 0 || rollWeight > 100_000) throw new IllegalArgumentException(entry.getKey() + ".rollWeight must be 0–100000");
            Map<String, Integer> chances = new LinkedHashMap<>(entry.getValue().chances());
            // Only chance keys the default already has are read. Extra keys in the file have no
            // effect.
            for (String chance : chances.keySet()) {
                JsonElement value = power.has(configFieldName(chance)) ? power.get(configFieldName(chance)) : power.get(chance);
                if (value == null) continue;
                int percentage = value.getAsInt();
                if (percentage < 0 || percentage > 100) throw new IllegalArgumentException(entry.getKey() + "." + configFieldName(chance) + " must be 0–100");
                chances.put(chance, percentage);
            }
            result.put(entry.getKey(), new PowerSettings(enabled, rollWeight, Collections.unmodifiableMap(chances)));
        }
        return result;
    }

    /**
     * Runtime form of one power's settings, with chances keyed by the internal names in
     * CHANCE_FIELDS.
     */
    private record PowerSettings(boolean enabled, int rollWeight, Map<String, Integer> chances) {}
}
