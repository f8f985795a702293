/*
 * Tests the gem power behaviour of the Simply Swords and Simply Skills classes after the mod's
 * mixins have changed them, with every setting coming from the config file. Each test starts the
 * server on a new directory and changes keys with set, which edits the file and ticks twenty times
 * so each change is reloaded. It then calls the changed classes directly. stack builds item stacks
 * holding the gem power component and, if asked, the legacy top-level nether_power string, and
 * stored reads the component back. The last test passes empty classes to the mixin config to check
 * that it refuses targets it cannot patch.
 */
package com.dralatro.simplycompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import host.Mixins;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.sweenus.simplyskills.abilities.compat.SimplySwordsGemEffects;
import net.sweenus.simplyskills.abilities.compat.SimplySwordsRequiredMethods;
import net.sweenus.simplyskills.effects.LeapSlamEffect;
import net.sweenus.simplyswords.api.SimplySwordsAPI;
import net.sweenus.simplyswords.config.Config;
import net.sweenus.simplyswords.entity.SimplySwordsSkeletonMinionEntity;
import net.sweenus.simplyswords.entity.SimplySwordsWolfMinionEntity;
import net.sweenus.simplyswords.power.GemPower;
import net.sweenus.simplyswords.power.GemPowerComponent;
import net.sweenus.simplyswords.power.PowerType;
import net.sweenus.simplyswords.power.powers.FreezePower;
import net.sweenus.simplyswords.power.powers.WolfPackPower;
import net.sweenus.simplyswords.registry.ComponentTypeRegistry;
import net.sweenus.simplyswords.registry.GemPowerRegistry;
import net.sweenus.simplyswords.util.HelperMethods;
import net.sweenus.simplyswords.util.Styles;
import net.sweenus.simplyswords.world.DragonMawManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/** The gem power jobs through the Simply Swords and Simply Skills classes as the mixins leave them. */
class PowerJobsTest {
    @TempDir
    Path gameDir;
    /**
     * Set again for each test in startServer.
     */
    private Path file;

    @BeforeEach
    void startServer() {
        file = Game.start(gameDir);
    }

    @AfterEach
    void stopServer() {
        // This list lives in Simply Swords' static config and is not reset by a stop;
        // rollsFollowTheWeights adds to it.
        Config.gemPowers.disabledPowers.clear();
        Game.stop();
    }

    /**
     * Each call reloads once, so several set calls in a row are each in force before the next one.
     */
    private void set(String power, String key, Object value) {
        Game.edit(file, "simplyswords:" + power, key, value);
        Game.tick(20);
    }

    private static class_2960 id(String path) {
        return new class_2960("simplyswords", path);
    }

    /** A stack whose NBT holds the gem power component and the legacy nether_power string, as older saves do. */
    private static class_1799 stack(String runic, String nether, String legacy) {
        class_1799 stack = new class_1799("simplyswords:runic_longsword", 1);
        class_2487 power = new class_2487();
        power.method_10582("runic_power", runic);
        power.method_10582("nether_power", nether);
        class_2487 components = new class_2487();
        components.method_10566("simplyswords:gem_power", power);
        stack.method_7948().method_10566("SimplySwordsComponents", components);
        // With null no top-level nether_power is written, like a stack saved only with the
        // component.
        if (legacy != null) stack.method_7948().method_10582("nether_power", legacy);
        return stack;
    }

    private static String stored(class_1799 stack, String key) {
        return stack.method_7969().method_10562("SimplySwordsComponents").method_10562("simplyswords:gem_power").method_10558(key);
    }

    @Test
    void disabledPowerIsLeftOutAndClearedFromStacks() {
        set("echo", "enabled", false);
        // A disabled power resolves to EMPTY and is left out of the NETHER power list.
        assertSame(GemPower.EMPTY, GemPowerRegistry.resolve(id("echo")));
        assertFalse(GemPowerRegistry.getPowers(PowerType.NETHER).stream().anyMatch(power -> power.getId().equals(id("echo"))));

        class_1799 stack = stack("simplyswords:freeze", "simplyswords:echo", "echo");
        // Reading the component replaces the disabled echo with the empty id and keeps the runic
        // freeze.
        assertEquals(new GemPowerComponent(true, true, id("freeze"), GemPower.EMPTY_ID), SimplySwordsAPI.getComponent(stack));
        // The read also writes the empty power back into the stored component.
        assertEquals("simplyswords:empty", stored(stack, "nether_power"));
        // The legacy top-level string naming echo is asserted gone.
        assertFalse(stack.method_7969().method_10573("nether_power", 8));

        class_1799 set = new class_1799("simplyswords:runic_longsword", 1);
        // Setting a component that names a disabled power stores empty in its place and keeps the
        // other slot.
        ComponentTypeRegistry.GEM_POWER.set(set, new GemPowerComponent(true, true, id("freeze"), id("echo")));
        assertEquals("simplyswords:empty", stored(set, "nether_power"));
        assertEquals("simplyswords:freeze", stored(set, "runic_power"));
    }

    @Test
    void standardSpellingsAreRewritten() {
        set("warstandard", "enabled", true);
        class_1799 stack = stack("simplyswords:empty", "simplyswords:war_standard", "war_standard");
        // The war_standard spelling resolves to warstandard.
        assertEquals(id("warstandard"), SimplySwordsAPI.getComponent(stack).netherPower());
        assertEquals("simplyswords:warstandard", stored(stack, "nether_power"));
        // The legacy string is rewritten too, and it keeps no namespace.
        assertEquals("warstandard", stack.method_7969().method_10558("nether_power"));
    }

    @Test
    void restoredPowersResolveOnceEnabledAndShowTheirTooltip() {
        // Restored powers are written disabled on first start, so they resolve to EMPTY at first.
        for (String name : CompatPowers.restoredNames()) assertSame(GemPower.EMPTY, GemPowerRegistry.resolve(id(name)));
        // Each edit rereads the file before writing it, so all the enables build up before the one
        // round of ticks.
        for (String name : CompatPowers.restoredNames()) Game.edit(file, "simplyswords:" + name, "enabled", true);
        Game.tick(20);
        for (String name : CompatPowers.restoredNames()) assertNotSame(GemPower.EMPTY, GemPowerRegistry.resolve(id(name)));
        // The spell_standard spelling resolves to the same object as spellstandard.
        assertSame(GemPowerRegistry.resolve(id("spellstandard")), GemPowerRegistry.resolve(id("spell_standard")));

        List<class_2561> tooltip = new ArrayList<>();
        // The tooltip is expected to be just two lines: the power's name key and its description
        // key, each in its netherfused style.
        GemPowerRegistry.resolve(id("precise")).appendTooltip(stack("", "", null), null, tooltip, null, false);
        String key = "item.simplyswords.uniquesworditem.netherfused_power.precise";
        assertEquals(List.of(class_2561.method_43471(key).method_10862(Styles.NETHERFUSED),
                class_2561.method_43471(key + ".description").method_10862(Styles.NETHERFUSED_DESCRIPTION)), tooltip);
    }

    @Test
    void rollsFollowTheWeights() {
        set("echo", "rollWeight", 3);
        set("necromantic_arsenal", "rollWeight", 0);
        set("dragon_maw", "enabled", false);
        set("precise", "enabled", true);
        set("mighty", "enabled", true);
        // mighty is on in the file but in Simply Swords' own disabled list, so it should never be
        // rolled.
        Config.gemPowers.disabledPowers.add(id("mighty"));
        // A fixed seed makes the 4000 rolls the same on every run.
        HelperMethods.random().setSeed(7);
        Map<class_2960, Integer> picks = new HashMap<>();
        // Only echo (weight 3) and precise (weight 1) can be picked: necromantic_arsenal has
        // weight 0 and dragon_maw is off. That gives about 3000 and 1000 picks, within 150 either
        // way.
        for (int i = 0; i < 4000; i++) picks.merge(GemPowerRegistry.gemRandomPower(PowerType.NETHER, new class_2960[0]), 1, Integer::sum);
        assertEquals(2, picks.size());
        assertEquals(3000, picks.get(id("echo")), 150);
        assertEquals(1000, picks.get(id("precise")), 150);

        // With the last two possible powers excluded, the roll returns the empty id.
        assertEquals(GemPower.EMPTY_ID, GemPowerRegistry.gemRandomPower(PowerType.NETHER, new class_2960[] {id("echo"), id("precise")}));
        set("freeze", "enabled", false);
        set("wolf_pack", "rollWeight", 0);
        // With freeze off and wolf_pack at weight 0, no runic power is left; a null exclusion list
        // is accepted.
        assertEquals(GemPower.EMPTY_ID, GemPowerRegistry.gemRandomPower(PowerType.RUNIC, null));
    }

    @Test
    void chancesFollowTheFile() {
        FreezePower freeze = (FreezePower) GemPowerRegistry.FREEZE.get();
        set("freeze", "procChance", 50);
        // With chance 50 the assertions put the cutoff at the chance: 49 procs and 50 does not.
        assertTrue(freeze.procs(49));
        assertFalse(freeze.procs(50));
        set("wolf_pack", "activeAbilityProcChance", 5);
        assertTrue(((WolfPackPower) GemPowerRegistry.WOLF_PACK.get()).abilityProcs(4));
        assertFalse(((WolfPackPower) GemPowerRegistry.WOLF_PACK.get()).abilityProcs(5));
        set("freeze", "enabled", false);
        // A disabled power reports -1 however the caller asks, so even procs(0) fails.
        assertEquals(-1, CompatConfig.chance(10, freeze, "chance"));
        assertFalse(freeze.procs(0));

        set("necromantic_arsenal", "procChance", 0);
        set("wolf_pack", "procChance", 100);
        set("dragon_maw", "activeAbilityProcChance", 100);
        // The skeleton minion follows necromantic_arsenal's procChance of 0, the wolf minion
        // follows wolf_pack's 100, and the dragon maw follows its active ability chance of 100.
        assertFalse(new SimplySwordsSkeletonMinionEntity().procs(0));
        assertTrue(new SimplySwordsWolfMinionEntity().procs(99));
        assertTrue(new DragonMawManager().procs(99));
    }

    @Test
    void simplySkillsChancesFollowTheFile() {
        // Started from the Simply Skills section (15), not the legacy gem effects settings (30).
        assertEquals(15, SimplySwordsRequiredMethods.preciseChance);
        // leaping starts at 40 from the file, but it is disabled, so it does not proc.
        assertEquals(40, SimplySwordsRequiredMethods.leapingChance);
        assertFalse(new LeapSlamEffect().procs(0));
        set("leaping", "enabled", true);
        set("leaping", "procChance", 60);
        assertTrue(new LeapSlamEffect().procs(59));
        assertFalse(new LeapSlamEffect().procs(60));

        // Built before precise is enabled, to show that the later edits apply to an existing
        // stack.
        class_1799 precise = stack("simplyswords:empty", "simplyswords:precise", null);
        set("precise", "enabled", true);
        set("precise", "procChance", 70);
        // With 70, a 69 triggers and a 70 does not.
        assertTrue(SimplySwordsGemEffects.attack(precise, 69));
        assertFalse(SimplySwordsGemEffects.attack(precise, 70));
    }

    @Test
    void gemEffectsTriggerRestoredStandards() {
        // The legacy stack uses the mixed-case spelling spell_Standard to check that case is
        // ignored.
        class_1799 component = stack("simplyswords:empty", "simplyswords:spellstandard", null);
        class_1799 legacy = new class_1799("simplyswords:runic_longsword", 1);
        legacy.method_7948().method_10582("nether_power", "spell_Standard");
        set("spellstandard", "enabled", true);
        // spellstandard's chance of 10 puts the cutoff at 10.
        assertTrue(SimplySwordsGemEffects.standard(component, 9));
        assertFalse(SimplySwordsGemEffects.standard(component, 10));
        assertTrue(SimplySwordsGemEffects.standard(legacy, 9));

        class_1799 war = new class_1799("simplyswords:runic_longsword", 1);
        war.method_7948().method_10582("nether_power", "war_standard");
        // While warstandard is off, the legacy stack does not trigger and its string is removed.
        assertFalse(SimplySwordsGemEffects.standard(war, 99));
        assertFalse(war.method_7969().method_10573("nether_power", 8));
        // The string is put back because the failed call removed it.
        war.method_7948().method_10582("nether_power", "war_standard");
        set("warstandard", "enabled", true);
        assertTrue(SimplySwordsGemEffects.standard(war, 99));
    }

    /** A class of the target's name with an empty static initializer and nothing else. */
    private static byte[] emptyClass(String name) {
        // COMPUTE_MAXS has ASM work out the stack and local sizes, so the visitMaxs(0, 0) values
        // are replaced.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        // A public class extending Object with no fields and no method but the initializer, so
        // none of the code the mixins look for is there.
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, name, null, "java/lang/Object", null);
        MethodVisitor clinit = writer.visitMethod(Opcodes.ACC_STATIC, "<clinit>", "()V", null, null);
        clinit.visitCode();
        clinit.visitInsn(Opcodes.RETURN);
        clinit.visitMaxs(0, 0);
        clinit.visitEnd();
        writer.visitEnd();
        return writer.toByteArray();
    }

    @Test
    void targetOfAnotherShapeIsRefused() {
        // The first mixin config registered from fabric.mod.json.
        Mixins mixins = Host.mixins().get(0);
        // The first three targets are refused for counts of chance reads that come out as 0; the
        // last two are refused for a missing method.
        Map<String, String> expected = Map.of(
                "net/sweenus/simplyskills/abilities/compat/SimplySwordsRequiredMethods", "Expected 6 chance settings; found 0",
                "net/sweenus/simplyskills/abilities/compat/SimplySwordsGemEffects", "Expected 4 power reads; found 0",
                "net/sweenus/simplyswords/world/DragonMawManager", "Expected 1 external chance reads; found 0",
                "net/sweenus/simplyswords/registry/GemPowerRegistry",
                "Required method was not found: net/sweenus/simplyswords/registry/GemPowerRegistry.resolve",
                "net/sweenus/simplyswords/item/component/StackComponentKey",
                "Required method was not found: net/sweenus/simplyswords/item/component/StackComponentKey.get");
        // Each target must throw IllegalStateException with exactly its expected message.
        expected.forEach((name, message) ->
                assertEquals(message, assertThrows(IllegalStateException.class, () -> mixins.apply(name, emptyClass(name))).getMessage()));
    }
}
