// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a key binding bound to one GLFW key code.
package net.minecraft.client;

public class KeyMapping {
    private final int keyCode;

    public KeyMapping(String name, int keyCode) { this.keyCode = keyCode; }

    public boolean matches(int keyCode, int scanCode) { return keyCode == this.keyCode; }
}
