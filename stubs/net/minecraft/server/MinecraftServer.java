// Stand-in for Minecraft's server: what the server events hand their listeners; the host runs the ticks.
package net.minecraft.server;

public class MinecraftServer {
}
