// Stand-in for Minecraft's net.minecraft.ChatFormatting: the colours the mod uses (styles are not drawn).
package net.minecraft;

public enum ChatFormatting {
    AQUA, GRAY, YELLOW
}
