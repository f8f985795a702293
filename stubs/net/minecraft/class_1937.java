// Stand-in for Minecraft's world (class_1937): only a type here; the host creates one for a loaded world.
package net.minecraft;

public class class_1937 {
}
