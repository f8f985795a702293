// Stand-in for Minecraft's text style (class_2583): only an identity here, as the renderer is not rebuilt.
package net.minecraft;

public final class class_2583 {
}
