// Stand-in for Minecraft's text renderer (class_327): only a type here, as the renderer is not rebuilt.
package net.minecraft;

public final class class_327 {
}
