/*
 * Rewrites the bytecode of Simply Skills and Simply Swords classes in preApply, using the ASM tree
 * API, so that their gem power chances, power lookups and stored item components pass through
 * static helpers in CompatPowers and CompatConfig. preApply picks a set of patchers by the
 * target's dotted class name. Each patcher walks method instruction lists and splices in
 * replacement or wrapping instructions. Several patchers count their matches, and requireCount and
 * findMethod throw IllegalStateException when a method is absent or a pattern matches a different
 * number of times than expected, so a mismatch fails with an exception instead of passing
 * silently. The remaining plugin hooks keep default behaviour.
 */
package com.dralatro.simplycompat.mixin;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.TypeReference;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class CompatMixinPlugin implements IMixinConfigPlugin {
    /**
     * Target names are dotted, as preApply receives them. Only POWERS and CONFIG below use
     * slash-separated internal names, because they become owners of injected INVOKESTATIC
     * instructions.
     */
    private static final String REQUIRED_METHODS =
            "net.sweenus.simplyskills.abilities.compat.SimplySwordsRequiredMethods";
    private static final String GEM_EFFECTS =
            "net.sweenus.simplyskills.abilities.compat.SimplySwordsGemEffects";
    private static final String STACK_COMPONENT =
            "net.sweenus.simplyswords.item.component.StackComponentKey";
    private static final String GEM_REGISTRY =
            "net.sweenus.simplyswords.registry.GemPowerRegistry";
    /**
     * Any target under this package that matches no other case is handed to patchChanceReads by
     * the default branch.
     */
    private static final String POWER_PREFIX = "net.sweenus.simplyswords.power.powers.";
    private static final String SKELETON_MINION =
            "net.sweenus.simplyswords.entity.SimplySwordsSkeletonMinionEntity";
    private static final String WOLF_MINION =
            "net.sweenus.simplyswords.entity.SimplySwordsWolfMinionEntity";
    private static final String DRAGON_MAW =
            "net.sweenus.simplyswords.world.DragonMawManager";
    private static final String LEAP_SLAM =
            "net.sweenus.simplyskills.effects.LeapSlamEffect";
    private static final String POWERS =
            "com/dralatro/simplycompat/CompatPowers";
    private static final String CONFIG =
            "com/dralatro/simplycompat/CompatConfig";

    /**
     * No setup is needed, since all patch data lives in constants.
     */
    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Every mixin is applied; the choice of patch for each target is made in preApply.
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // No mixins are added beyond those the config lists.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode classNode, String mixinClassName,
                         IMixinInfo mixinInfo) {
        // preApply runs on the target's ClassNode before the mixin is merged, so every rewrite
        // below changes the class as it is loaded. The cases are exclusive, so each target gets
        // one fixed set of patchers.
        switch (targetClassName) {
            case REQUIRED_METHODS -> {
                // The static initializer is rewritten first. Then any int fields ending in Chance
                // that are read with GETSTATIC anywhere in this class are wrapped.
                patchChanceSettings(classNode);
                patchSkillChanceReads(classNode);
            }
            case GEM_EFFECTS -> {
                patchPowerReads(classNode);
                patchSkillChanceReads(classNode);
            }
            case STACK_COMPONENT -> patchComponentSanitizer(classNode);
            case GEM_REGISTRY -> patchRegistry(classNode);
            case LEAP_SLAM -> patchSkillChanceReads(classNode);
            case SKELETON_MINION ->
                    patchExternalChance(classNode, "simplyswords:necromantic_arsenal");
            case WOLF_MINION -> patchExternalChance(classNode, "simplyswords:wolf_pack");
            case DRAGON_MAW -> patchExternalChance(classNode, "simplyswords:dragon_maw");
            default -> {
                // Power classes get only the per-instance chance wrapper. No match count is
                // checked, so a class without chance reads passes unchanged.
                if (targetClassName.startsWith(POWER_PREFIX)) {
                    patchChanceReads(classNode);
                } else {
                    // Returning here skips the log line, so only patched targets are reported.
                    return;
                }
            }
        }
        System.out.println("[SimplyCompat] Patched " + targetClassName);
    }

    // Redirects the static chance settings from GemEffectsConfig to the Simply Skills section of GemPowersConfig.
    private static void patchChanceSettings(ClassNode classNode) {
        // This throws if the class has no static initializer.
        MethodNode clinit = findMethod(classNode, "<clinit>", "()V");
        int count = 0;

        // next is captured before any removal, because removed nodes lose their links in the list.
        for (AbstractInsnNode insn = clinit.instructions.getFirst(); insn != null; ) {
            AbstractInsnNode next = insn.getNext();
            if (insn instanceof FieldInsnNode getConfig
                    && getConfig.getOpcode() == Opcodes.GETSTATIC
                    && "net/sweenus/simplyswords/SimplySwords".equals(getConfig.owner)
                    && "gemEffectsConfig".equals(getConfig.name)
                    && "Lnet/sweenus/simplyswords/config/GemEffectsConfig;".equals(getConfig.desc)) {
                // The config read must be followed directly by an int field read on
                // GemEffectsConfig. Any other follower throws below instead of being left
                // unpatched.
                if (next instanceof FieldInsnNode getChance
                        && getChance.getOpcode() == Opcodes.GETFIELD
                        && "net/sweenus/simplyswords/config/GemEffectsConfig".equals(getChance.owner)
                        && "I".equals(getChance.desc)) {
                    AbstractInsnNode afterChance = getChance.getNext();
                    InsnList replacement = new InsnList();
                    // The six instructions read Config.gemPowers.simplySkills.<same field name>,
                    // call ValidatedCondition.get(), cast to Integer and unbox. They leave a
                    // single int on the stack, exactly as the removed GETSTATIC/GETFIELD pair did,
                    // so the store that follows stays untouched.
                    replacement.add(new FieldInsnNode(
                            Opcodes.GETSTATIC,
                            "net/sweenus/simplyswords/config/Config",
                            "gemPowers",
                            "Lnet/sweenus/simplyswords/config/GemPowersConfig;"
                    ));
                    replacement.add(new FieldInsnNode(
                            Opcodes.GETFIELD,
                            "net/sweenus/simplyswords/config/GemPowersConfig",
                            "simplySkills",
                            "Lnet/sweenus/simplyswords/config/GemPowersConfig$SimplySkills;"
                    ));
                    replacement.add(new FieldInsnNode(
                            Opcodes.GETFIELD,
                            "net/sweenus/simplyswords/config/GemPowersConfig$SimplySkills",
                            getChance.name,
                            "Lme/fzzyhmstrs/fzzy_config/validation/misc/ValidatedCondition;"
                    ));
                    replacement.add(new MethodInsnNode(
                            Opcodes.INVOKEVIRTUAL,
                            "me/fzzyhmstrs/fzzy_config/validation/misc/ValidatedCondition",
                            "get",
                            "()Ljava/lang/Object;",
                            false
                    ));
                    replacement.add(new TypeInsnNode(
                            Opcodes.CHECKCAST,
                            "java/lang/Integer"
                    ));
                    replacement.add(new MethodInsnNode(
                            Opcodes.INVOKEVIRTUAL,
                            "java/lang/Integer",
                            "intValue",
                            "()I",
                            false
                    ));
                    // The replacement is inserted before the old pair, and then both nodes are
                    // dropped. insertBefore needs getConfig to still be in the list as its anchor.
                    clinit.instructions.insertBefore(getConfig, replacement);
                    clinit.instructions.remove(getConfig);
                    clinit.instructions.remove(getChance);
                    count++;
                    // The walk resumes after the removed pair, so the inserted nodes are not
                    // rescanned.
                    insn = afterChance;
                    continue;
                }
                throw new IllegalStateException("Unexpected Simply Skills chance bytecode");
            }
            insn = next;
        }
        // Exactly six redirected settings are required; five or seven both fail.
        requireCount("chance settings", count, 6);
    }

    /**
     * Scans every method for two things: the nether power string read from an item's data, and the
     * literal names of the two standard powers, which are renamed in place.
     */
    private static void patchPowerReads(ClassNode classNode) {
        int nether = 0;
        int standard = 0;
        for (MethodNode method : classNode.methods) {
            for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; ) {
                AbstractInsnNode next = insn.getNext();
                if (insn instanceof MethodInsnNode getData
                        && getData.getOpcode() == Opcodes.INVOKEVIRTUAL
                        && "net/minecraft/class_1799".equals(getData.owner)
                        && "method_7948".equals(getData.name)
                        && "()Lnet/minecraft/class_2487;".equals(getData.desc)
                        && next instanceof LdcInsnNode power
                        && "nether_power".equals(power.cst)
                        && next.getNext() instanceof MethodInsnNode getPower
                        && getPower.getOpcode() == Opcodes.INVOKEVIRTUAL
                        && "net/minecraft/class_2487".equals(getPower.owner)
                        && "method_10558".equals(getPower.name)
                        && "(Ljava/lang/String;)Ljava/lang/String;".equals(getPower.desc)) {
                    // Before the patch the stack goes [class_1799] → method_7948 → [class_2487] →
                    // LDC → [class_2487, "nether_power"] → method_10558 → [String]. After it goes
                    // [class_1799] → getNetherPower → [String]. The three nodes collapse into one
                    // call, and the stack afterwards is unchanged.
                    AbstractInsnNode afterGet = getPower.getNext();
                    method.instructions.insertBefore(getData, new MethodInsnNode(
                            Opcodes.INVOKESTATIC,
                            POWERS,
                            "getNetherPower",
                            "(Lnet/minecraft/class_1799;)Ljava/lang/String;",
                            false
                    ));
                    method.instructions.remove(getData);
                    method.instructions.remove(power);
                    method.instructions.remove(getPower);
                    nether++;
                    // The walk skips to after the removed call, so scanning continues on the
                    // original code.
                    insn = afterGet;
                    continue;
                }
                // Literals are edited wherever they appear in any method, not only in power
                // lookups. For example, "war_standard" becomes "warstandard".
                if (insn instanceof LdcInsnNode text) {
                    if ("spell_Standard".equals(text.cst)) {
                        text.cst = "spellstandard";
                        standard++;
                    } else if ("war_standard".equals(text.cst)) {
                        text.cst = "warstandard";
                        standard++;
                    }
                }
                insn = next;
            }
        }
        // Totals are counted across all methods: four nether reads and two renamed literals. The
        // two literals may be any mix of the two names.
        requireCount("power reads", nether, 4);
        requireCount("standard power names", standard, 2);
    }

    /**
     * In get, every returned value passes through CompatPowers.sanitizeLoaded. In set, the
     * incoming value passes through filterComponent before the original body runs. Both helpers
     * receive the key from slot 0, so both methods are treated as instance methods.
     */
    private static void patchComponentSanitizer(ClassNode classNode) {
        MethodNode get = findMethod(classNode, "get",
                "(Lnet/minecraft/class_1799;)Ljava/lang/Object;");
        // A fresh local slot, one past the existing ones, holds the return value. All returns
        // share this slot, since each return stores and reads it straight away.
        int local = get.maxLocals;
        get.maxLocals++;
        for (AbstractInsnNode insn = get.instructions.getFirst(); insn != null;
             insn = insn.getNext()) {
            if (insn.getOpcode() == Opcodes.ARETURN) {
                InsnList sanitizer = new InsnList();
                // At the return the stack is [value]. The value is stored, then this, the
                // class_1799 argument and the value are pushed and the helper is called. The
                // helper's result is stored and reloaded, so one reference is left for the
                // original ARETURN.
                sanitizer.add(new VarInsnNode(Opcodes.ASTORE, local));
                sanitizer.add(new VarInsnNode(Opcodes.ALOAD, 0));
                sanitizer.add(new VarInsnNode(Opcodes.ALOAD, 1));
                sanitizer.add(new VarInsnNode(Opcodes.ALOAD, local));
                sanitizer.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        POWERS,
                        "sanitizeLoaded",
                        "(Lnet/sweenus/simplyswords/item/component/StackComponentKey;"
                                + "Lnet/minecraft/class_1799;"
                                + "Ljava/lang/Object;)Ljava/lang/Object;",
                        false
                ));
                sanitizer.add(new VarInsnNode(Opcodes.ASTORE, local));
                sanitizer.add(new VarInsnNode(Opcodes.ALOAD, local));
                // Inserting before the return means the loop's getNext moves past the return, so
                // the new nodes are never visited.
                get.instructions.insertBefore(insn, sanitizer);
            }
        }

        MethodNode set = findMethod(
                classNode,
                "set",
                "(Lnet/minecraft/class_1799;Ljava/lang/Object;)V"
        );
        // At method entry, parameter slot 2 is overwritten with the filtered value, so every later
        // use inside set sees the filtered one.
        InsnList filter = new InsnList();
        filter.add(new VarInsnNode(Opcodes.ALOAD, 0));
        filter.add(new VarInsnNode(Opcodes.ALOAD, 1));
        filter.add(new VarInsnNode(Opcodes.ALOAD, 2));
        filter.add(new MethodInsnNode(
                Opcodes.INVOKESTATIC,
                POWERS,
                "filterComponent",
                "(Lnet/sweenus/simplyswords/item/component/StackComponentKey;"
                        + "Lnet/minecraft/class_1799;"
                        + "Ljava/lang/Object;)Ljava/lang/Object;",
                false
        ));
        filter.add(new VarInsnNode(Opcodes.ASTORE, 2));
        // insert with no anchor puts the list at the very start of the method.
        set.instructions.insert(filter);
    }

    /**
     * Gates each result of resolve, wraps the list returned by getPowers, and replaces the whole
     * body of gemRandomPower with a bridge call.
     */
    private static void patchRegistry(ClassNode classNode) {
        MethodNode resolve = findMethod(
                classNode,
                "resolve",
                "(Lnet/minecraft/class_2960;)Lnet/sweenus/simplyswords/power/GemPower;"
        );
        int returns = 0;
        for (AbstractInsnNode insn = resolve.instructions.getFirst(); insn != null;
             insn = insn.getNext()) {
            if (insn.getOpcode() == Opcodes.ARETURN) {
                InsnList gate = new InsnList();
                // Slot 0 is passed as the class_2960 argument, so resolve is treated as static.
                // The helper receives (returned power, id), and its result becomes the return
                // value.
                gate.add(new VarInsnNode(Opcodes.ALOAD, 0));
                gate.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        POWERS,
                        "resolvePower",
                        "(Lnet/sweenus/simplyswords/power/GemPower;"
                                + "Lnet/minecraft/class_2960;)"
                                + "Lnet/sweenus/simplyswords/power/GemPower;",
                        false
                ));
                resolve.instructions.insertBefore(insn, gate);
                returns++;
            }
        }
        // resolve must have exactly two return instructions, so an added return path fails here
        // instead of bypassing the gate.
        requireCount("registry returns", returns, 2);

        MethodNode roll = findMethod(
                classNode,
                "getPowers",
                "(Lnet/sweenus/simplyswords/power/PowerType;)Ljava/util/List;"
        );
        int filters = 0;
        for (AbstractInsnNode insn = roll.instructions.getFirst(); insn != null;
             insn = insn.getNext()) {
            if (insn.getOpcode() == Opcodes.ARETURN) {
                // The list on the stack at the return is replaced by filterRolls of that list, so
                // callers only see the filtered list.
                roll.instructions.insertBefore(insn, new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        CONFIG,
                        "filterRolls",
                        "(Ljava/util/List;)Ljava/util/List;",
                        false
                ));
                filters++;
            }
        }
        requireCount("roll filters", filters, 1);

        MethodNode random = findMethod(
                classNode,
                "gemRandomPower",
                "(Lnet/sweenus/simplyswords/power/PowerType;"
                        + "[Lnet/minecraft/class_2960;)Lnet/minecraft/class_2960;"
        );
        // The old body is discarded together with its exception handlers and local variable
        // entries, whose labels no longer exist.
        random.instructions.clear();
        random.tryCatchBlocks.clear();
        if (random.localVariables != null) {
            random.localVariables.clear();
        }
        InsnList bridge = new InsnList();
        // Slots 0 and 1 are the PowerType and class_2960 array parameters, so the method is
        // treated as static.
        bridge.add(new VarInsnNode(Opcodes.ALOAD, 0));
        bridge.add(new VarInsnNode(Opcodes.ALOAD, 1));
        bridge.add(new MethodInsnNode(
                Opcodes.INVOKESTATIC,
                POWERS,
                "randomPower",
                "(Lnet/sweenus/simplyswords/power/PowerType;"
                        + "[Lnet/minecraft/class_2960;)Lnet/minecraft/class_2960;",
                false
        ));
        bridge.add(new InsnNode(Opcodes.ARETURN));
        random.instructions.add(bridge);
        // At most two arguments are ever on the stack, and only the two parameter slots are used.
        random.maxStack = 2;
        random.maxLocals = 2;

        // Local variable annotations carry label ranges from the removed body, so they are cleared
        // as well.
        if (random.visibleLocalVariableAnnotations != null) {
            random.visibleLocalVariableAnnotations.clear();
        }
        if (random.invisibleLocalVariableAnnotations != null) {
            random.invisibleLocalVariableAnnotations.clear();
        }
        // Drop local and resource variable type annotations, which pointed at the removed body.
        if (random.visibleTypeAnnotations != null) {
            // The top byte of typeRef is the target sort. Annotations of other sorts, such as
            // those on return or parameter types, are kept because the signature does not change.
            random.visibleTypeAnnotations.removeIf(annotation ->
                    annotation.typeRef >>> 24 == TypeReference.LOCAL_VARIABLE
                            || annotation.typeRef >>> 24 == TypeReference.RESOURCE_VARIABLE);
        }
        if (random.invisibleTypeAnnotations != null) {
            random.invisibleTypeAnnotations.removeIf(annotation ->
                    annotation.typeRef >>> 24 == TypeReference.LOCAL_VARIABLE
                            || annotation.typeRef >>> 24 == TypeReference.RESOURCE_VARIABLE);
        }
    }

    /**
     * Wraps every int read of chance or activeAbilityChance on a power or settings class in
     * CompatConfig.chance(original, this, fieldName).
     */
    private static void patchChanceReads(ClassNode classNode) {
        for (MethodNode method : classNode.methods) {
            // The gate passes slot 0 as the GemPower, and slot 0 is this only in instance methods.
            // Static methods and constructors are left untouched.
            if ((method.access & Opcodes.ACC_STATIC) != 0 || method.name.equals("<init>")) {
                continue;
            }
            for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; ) {
                AbstractInsnNode next = insn.getNext();
                if (insn instanceof FieldInsnNode read
                        && read.getOpcode() == Opcodes.GETFIELD
                        && read.desc.equals("I")
                        && (read.name.equals("chance")
                        || read.name.equals("activeAbilityChance"))
                        && (read.owner.startsWith("net/sweenus/simplyswords/power/powers/")
                        || read.owner.startsWith("net/sweenus/simplyswords/config/settings/"))) {
                    // The gate is inserted after the read. [int] → push this and the field name →
                    // chance(int, GemPower, String) → [int], so the adjusted value replaces the
                    // raw one with no other change to the stack. Because next was taken before
                    // insertion, the loop skips the new nodes.
                    InsnList gate = new InsnList();
                    gate.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    gate.add(new LdcInsnNode(read.name));
                    gate.add(new MethodInsnNode(
                            Opcodes.INVOKESTATIC,
                            CONFIG,
                            "chance",
                            "(ILnet/sweenus/simplyswords/power/GemPower;"
                                    + "Ljava/lang/String;)I",
                            false
                    ));
                    method.instructions.insert(insn, gate);
                }
                insn = next;
            }
        }
    }

    /**
     * Works like patchChanceReads, except the power is named by a fixed id string instead of this,
     * so static methods and constructors are included. Only fields owned by power classes match,
     * and the whole class must contain exactly one matching read.
     */
    private static void patchExternalChance(ClassNode classNode, String powerId) {
        int count = 0;
        for (MethodNode method : classNode.methods) {
            for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; ) {
                AbstractInsnNode next = insn.getNext();
                if (insn instanceof FieldInsnNode read
                        && read.getOpcode() == Opcodes.GETFIELD
                        && read.desc.equals("I")
                        && (read.name.equals("chance")
                        || read.name.equals("activeAbilityChance"))
                        && read.owner.startsWith("net/sweenus/simplyswords/power/powers/")) {
                    InsnList gate = new InsnList();
                    // For the wolf minion target, a read of chance becomes chanceById(value,
                    // "simplyswords:wolf_pack", "chance").
                    gate.add(new LdcInsnNode(powerId));
                    gate.add(new LdcInsnNode(read.name));
                    gate.add(new MethodInsnNode(
                            Opcodes.INVOKESTATIC,
                            CONFIG,
                            "chanceById",
                            "(ILjava/lang/String;Ljava/lang/String;)I",
                            false
                    ));
                    method.instructions.insert(insn, gate);
                    count++;
                }
                insn = next;
            }
        }
        requireCount("external chance reads", count, 1);
    }

    /**
     * Wraps GETSTATIC reads of the required-methods class's int fields ending in Chance, deriving
     * a power id from each field name. No count is checked.
     */
    private static void patchSkillChanceReads(ClassNode classNode) {
        for (MethodNode method : classNode.methods) {
            for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; ) {
                AbstractInsnNode next = insn.getNext();
                if (insn instanceof FieldInsnNode read
                        && read.getOpcode() == Opcodes.GETSTATIC
                        && read.owner.equals("net/sweenus/simplyskills/abilities/compat/SimplySwordsRequiredMethods")
                        && read.name.endsWith("Chance")
                        && read.desc.equals("I")) {
                    // The Chance suffix is stripped and the rest is lowercased with Locale.ROOT,
                    // so the result does not depend on the default locale. For example, a field
                    // named frostWardChance gives frostward, with no separator where the capital
                    // was.
                    String skill = read.name.substring(
                            0,
                            read.name.length() - "Chance".length()
                    ).toLowerCase(Locale.ROOT);
                    InsnList gate = new InsnList();
                    // The call is chanceById(value, "simplyswords:" + skill, "chance"). The last
                    // argument is always "chance", whichever field was read.
                    gate.add(new LdcInsnNode("simplyswords:" + skill));
                    gate.add(new LdcInsnNode("chance"));
                    gate.add(new MethodInsnNode(
                            Opcodes.INVOKESTATIC,
                            CONFIG,
                            "chanceById",
                            "(ILjava/lang/String;Ljava/lang/String;)I",
                            false
                    ));
                    method.instructions.insert(insn, gate);
                }
                insn = next;
            }
        }
    }

    /**
     * Returns the first method that matches both name and descriptor exactly. If none matches it
     * throws, naming the class by its internal name.
     */
    private static MethodNode findMethod(ClassNode classNode, String name, String desc) {
        for (MethodNode method : classNode.methods) {
            if (name.equals(method.name) && desc.equals(method.desc)) {
                return method;
            }
        }
        throw new IllegalStateException("Required method was not found: "
                + classNode.name + "." + name);
    }

    /**
     * Only an exact match passes. More matches fail just as fewer do, which catches a pattern that
     * also hits instructions it was not meant to.
     */
    private static void requireCount(String name, int actual, int expected) {
        if (actual != expected) {
            throw new IllegalStateException(
                    "Expected " + expected + " " + name + "; found " + actual
            );
        }
    }

    /**
     * Nothing runs after merging; all rewriting happens in preApply.
     */
    @Override
    public void postApply(String targetClassName, ClassNode classNode, String mixinClassName,
                          IMixinInfo mixinInfo) {
    }
}
