/*
 * Tests how the compat config file is written, completed, reloaded and dropped as server events
 * fire through Game. Each test points Game at its own temporary game directory and starts the
 * server there. It then reads back either the JSON in simplycompat.json or the values CompatConfig
 * reports. Edits made on disk are only expected to count after Game.tick has run, and stop is
 * expected to drop the loaded settings.
 */
package com.dralatro.simplycompat;

import static com.dralatro.simplycompat.Game.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2960;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config's jobs as the server runs them: start, migration, live reload and stop. */
class ConfigJobsTest {
    /**
     * JUnit gives each test a new empty directory, so no test can see a config file left by
     * another.
     */
    @TempDir
    Path gameDir;

    @AfterEach
    void stopServer() {
        // Runs after failed tests too, so a later test never begins with settings still loaded
        // from an earlier one.
        Game.stop();
    }

    /**
     * The fallback -100 is what the tests expect when no config is loaded; -1 is what they expect
     * for a power that is disabled.
     */
    private static int chance(String power) {
        return CompatConfig.chanceById(-100, "simplyswords:" + power, "chance");
    }

    @Test
    void firstStartWritesEveryRegisteredAndRestoredPower() {
        JsonObject powers = Game.powers(Game.start(gameDir));
        // Expects every known power to get an entry on first start, and none for the empty power.
        assertEquals(17, powers.size());
        assertFalse(powers.has("simplyswords:empty"));
        // wolf_pack is written with both a proc chance and an active ability chance, while
        // dragon_maw gets only the active ability chance.
        assertEquals(json("{enabled:true,rollWeight:1,procChance:25,activeAbilityProcChance:50}"), powers.get("simplyswords:wolf_pack"));
        assertEquals(json("{enabled:true,rollWeight:1,activeAbilityProcChance:30}"), powers.get("simplyswords:dragon_maw"));
        // Restored powers take Simply Swords' Simply Skills chances, not the legacy gem effects ones.
        assertEquals(json("{enabled:false,rollWeight:1,procChance:15}"), powers.get("simplyswords:precise"));
        assertEquals(json("{enabled:false,rollWeight:1,procChance:45}"), powers.get("simplyswords:spellshield"));
        assertEquals(json("{enabled:false,rollWeight:1,procChance:10}"), powers.get("simplyswords:spellstandard"));
        assertEquals(json("{enabled:false,rollWeight:1,procChance:50}"), powers.get("simplyswords:deception"));
        // soulshock gets no procChance key at all, only enabled and rollWeight.
        assertEquals(json("{enabled:false,rollWeight:1}"), powers.get("simplyswords:soulshock"));
        // precise is written disabled, so its chance reads -1 even though its procChance is 15.
        assertEquals(-1, chance("precise"));
    }

    @Test
    void olderFileIsCompletedAndKeepsWhatTheUserSet() {
        // The file is written before the first start, so the first load sees the older layout.
        Path file = Game.file(gameDir);
        // Uses the older "chance" and "activeAbilityChance" keys and adds a power from another
        // namespace to check that it survives.
        Game.write(file, "{\"powers\":{\"simplyswords:freeze\":{\"enabled\":false,\"chance\":70},"
                + "\"simplyswords:wolf_pack\":{\"rollWeight\":4,\"activeAbilityChance\":5,\"procChance\":6},"
                + "\"simplyswords:precise\":{\"enabled\":true},\"other:power\":{\"enabled\":false}}}");
        JsonObject powers = Game.powers(Game.start(gameDir));
        // The 17 known powers plus the kept other:power make 18.
        assertEquals(18, powers.size());
        // freeze's "chance": 70 becomes procChance 70, its enabled false is kept, and the missing
        // rollWeight is filled in as 1.
        assertEquals(json("{enabled:false,procChance:70,rollWeight:1}"), powers.get("simplyswords:freeze"));
        // "activeAbilityChance": 5 is renamed to activeAbilityProcChance, the user's rollWeight 4
        // and procChance 6 stay, and enabled is added as true.
        assertEquals(json("{rollWeight:4,procChance:6,activeAbilityProcChance:5,enabled:true}"), powers.get("simplyswords:wolf_pack"));
        assertEquals(json("{enabled:true,rollWeight:1,procChance:15}"), powers.get("simplyswords:precise"));
        // A power the mod does not know is kept as written and is not completed.
        assertEquals(json("{enabled:false}"), powers.get("other:power"));
        assertEquals(-1, chance("freeze"));
        assertEquals(15, chance("precise"));
        // Asking for the old key "activeAbilityChance" still finds the renamed value 5.
        assertEquals(5, CompatConfig.chanceById(0, "simplyswords:wolf_pack", "activeAbilityChance"));
    }

    @Test
    void editIsInForceWithinASecondAndABrokenFileKeepsThePreviousSettings() throws IOException {
        Path file = Game.start(gameDir);
        Game.edit(file, "simplyswords:freeze", "procChance", 33);
        // Before any tick the edit is not yet in force, so the old 10 remains.
        assertEquals(10, chance("freeze"));
        // Twenty ticks are one second at the server's twenty ticks a second.
        Game.tick(20);
        assertEquals(33, chance("freeze"));

        // Truncated JSON that cannot be parsed.
        Files.writeString(file, "{\"powers\": {");
        assertTrue(Game.errors(() -> Game.tick(20)).contains("Invalid config; keeping previous settings"));
        // The last good value, 33, stays in force after the bad reload.
        assertEquals(33, chance("freeze"));
    }

    @Test
    void stopEndsTheConfig() {
        // Disabling freeze and ticking makes its chance read -1 before the stop.
        Game.edit(Game.start(gameDir), "simplyswords:freeze", "enabled", false);
        Game.tick(20);
        assertEquals(-1, chance("freeze"));
        Game.stop();
        // After the stop, the lookup falls back to the caller's default instead of the -1 from the
        // file.
        assertEquals(-100, chance("freeze"));
        assertEquals(1, CompatConfig.rollWeight(new class_2960("simplyswords", "freeze")));
    }

    @Test
    void chancesStayWithin0To100AndRollWeightsWithin0To100000() {
        Path file = Game.start(gameDir);
        class_2960 freeze = new class_2960("simplyswords", "freeze");
        // Both upper bounds, 100 and 100000, are accepted.
        Game.edit(file, "simplyswords:freeze", "procChance", 100);
        Game.edit(file, "simplyswords:freeze", "rollWeight", 100000);
        Game.tick(20);
        assertEquals(100, chance("freeze"));
        assertEquals(100000, CompatConfig.rollWeight(freeze));

        Game.edit(file, "simplyswords:freeze", "procChance", 101);
        assertTrue(Game.errors(() -> Game.tick(20)).contains("simplyswords:freeze.procChance must be 0–100"));
        // This edit pairs a valid procChance of 0 with an invalid rollWeight of -1 in the same
        // file.
        Game.edit(file, "simplyswords:freeze", "procChance", 0);
        Game.edit(file, "simplyswords:freeze", "rollWeight", -1);
        assertTrue(Game.errors(() -> Game.tick(20)).contains("simplyswords:freeze.rollWeight must be 0–100000"));
        // The whole file is refused, so procChance stays 100 rather than taking the valid 0.
        assertEquals(100, chance("freeze"));
        assertEquals(100000, CompatConfig.rollWeight(freeze));
    }

    @Test
    void fileWithoutPowersFallsBackToTheDefaults() throws IOException {
        Path file = Game.file(gameDir);
        // A valid JSON object with no powers key.
        Game.write(file, "{\"other\": 1}");
        assertTrue(Game.errors(() -> Game.start(gameDir)).contains("Could not load"));
        // The start must leave the user's file as it was.
        assertEquals("{\"other\": 1}", Files.readString(file));
        // With no usable file, freeze falls back to 10 and precise to disabled.
        assertEquals(10, chance("freeze"));
        assertEquals(-1, chance("precise"));
        assertThrows(IllegalArgumentException.class, CompatConfig::editablePowers);
    }
}
