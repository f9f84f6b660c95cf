// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants: only the key types the mod names.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /**
     * Only KEYSYM here; Minecraft's Type also has SCANCODE and MOUSE.
     */
    public enum Type { KEYSYM }
}
