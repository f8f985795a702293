// Stand-in for Mixin as the loader runs it, for one mixin config: it reads the config and the targets
// of its mixins, creates the config's plugin and calls onLoad, then hands each target class to the
// plugin's shouldApplyMixin, preApply and postApply as the class loads. The mixins' own members are
// not merged into their targets: this mod's mixins have none.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;

public final class Mixins implements ClassFileTransformer {
    private final String config;
    private final IMixinConfigPlugin plugin;
    /** Target class (internal name) -> the mixins that target it. */
    private final Map<String, List<String>> mixinsByTarget = new LinkedHashMap<>();

    Mixins(String config) throws Exception {
        this.config = config;
        JsonObject json = JsonParser.parseReader(new InputStreamReader(resource(config), StandardCharsets.UTF_8)).getAsJsonObject();
        String mixinPackage = json.get("package").getAsString();
        plugin = json.has("plugin")
                ? (IMixinConfigPlugin) Class.forName(json.get("plugin").getAsString()).getDeclaredConstructor().newInstance()
                : null;
        // Only onLoad is called here; Mixin also asks the plugin for getRefMapperConfig,
        // acceptTargets and getMixins, which this stub never calls.
        if (plugin != null) plugin.onLoad(mixinPackage);
        for (JsonElement name : json.getAsJsonArray("mixins")) {
            String mixin = mixinPackage + "." + name.getAsString();
            for (String target : targets(mixin)) mixinsByTarget.computeIfAbsent(target, key -> new ArrayList<>()).add(mixin);
        }
    }

    /** The classes the config's mixins target, as internal names. */
    public Set<String> targets() {
        return mixinsByTarget.keySet();
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (className == null || !mixinsByTarget.containsKey(className)) return null;
        try {
            return apply(className, bytes);
        } catch (Throwable failure) {
            // A failed mixin stops the game, as Mixin's own error does.
            System.err.println("[Mixin] " + config + " could not be applied to " + className.replace('/', '.') + ": " + failure.getMessage());
            System.exit(1);
            return null;
        }
    }

    /** The target class as the plugin leaves it; throws what the plugin throws. */
    public byte[] apply(String className, byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        String target = className.replace('/', '.');
        for (String mixin : mixinsByTarget.get(className)) {
            if (plugin == null || !plugin.shouldApplyMixin(target, mixin)) continue;
            // The IMixinInfo argument is always null in this stub, while Mixin passes the applied
            // mixin's info, so a plugin must not read it here.
            plugin.preApply(target, node, mixin, null);
            plugin.postApply(target, node, mixin, null);
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    /** The @Mixin value and targets of a mixin class, read from its bytes without loading it. */
    private static List<String> targets(String mixin) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = resource(mixin.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        List<AnnotationNode> annotations = new ArrayList<>();
        if (node.invisibleAnnotations != null) annotations.addAll(node.invisibleAnnotations);
        if (node.visibleAnnotations != null) annotations.addAll(node.visibleAnnotations);
        for (AnnotationNode annotation : annotations) {
            if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || annotation.values == null) continue;
            for (int i = 0; i < annotation.values.size(); i += 2) {
                Object key = annotation.values.get(i);
                if (!key.equals("value") && !key.equals("targets")) continue;
                for (Object value : (List<?>) annotation.values.get(i + 1)) {
                    targets.add(value instanceof Type type ? type.getInternalName() : ((String) value).replace('.', '/'));
                }
            }
        }
        return targets;
    }

    static InputStream resource(String name) throws IOException {
        InputStream in = ClassLoader.getSystemResourceAsStream(name);
        if (in == null) throw new IOException("Not found on the class path: " + name);
        return in;
    }
}
