// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence: one line of text, as Font.split makes it.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
