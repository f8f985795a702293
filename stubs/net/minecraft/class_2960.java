// Stand-in for Minecraft's identifier (class_2960): a namespace and a path, compared by value.
package net.minecraft;

public final class class_2960 {
    private final String namespace;
    private final String path;

    /**
     * Accepts any namespace and path, unlike Minecraft, which throws on characters an identifier
     * may not hold.
     */
    public class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
