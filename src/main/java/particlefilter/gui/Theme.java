package particlefilter.gui;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Drawing helpers for the flat widget language: rounded fills, dots, pills, text and colour math. */
public final class Theme {

    private Theme() {
    }

    /** A filled rectangle with rounded corners. */
    public static void rect(GuiGraphics g, int x, int y, int w, int h, int radius, int color) {
        rect(g, x, y, w, h, radius, color, true, true);
    }

    /** A filled rectangle rounded only on the left and/or right corners. */
    public static void rect(GuiGraphics g, int x, int y, int w, int h, int radius, int color,
                            boolean left, boolean right) {
        int r = Math.max(0, Math.min(radius, Math.min(w, h) / 2));
        for (int i = 0; i < r; i++) {
            double dy = r - i - 0.5;
            int inset = r - (int) Math.round(Math.sqrt(r * r - dy * dy));
            int x1 = x + (left ? inset : 0), x2 = x + w - (right ? inset : 0);
            g.fill(x1, y + i, x2, y + i + 1, color);
            g.fill(x1, y + h - i - 1, x2, y + h - i, color);
        }
        g.fill(x, y + r, x + w, y + h - r, color);
    }

    /** A rounded fill with a one-pixel border. */
    public static void outlined(GuiGraphics g, int x, int y, int w, int h, int radius, int border, int fill) {
        rect(g, x, y, w, h, radius, border);
        rect(g, x + 1, y + 1, w - 2, h - 2, Math.max(0, radius - 1), fill);
    }

    /** A round dot, {@code size} across. */
    public static void dot(GuiGraphics g, int x, int y, int size, int color) {
        rect(g, x, y, size, size, (size + 1) / 2, color);
    }

    /** A small rounded label. */
    public static void pill(GuiGraphics g, Font font, String text, int x, int y, int background, int color) {
        rect(g, x, y, font.width(text) + 8, 12, 3, background);
        text(g, font, text, x + 4, y + 2, color);
    }

    public static void text(GuiGraphics g, Font font, String text, int x, int y, int color) {
        g.drawString(font, text, x, y, color, false);
    }

    public static void text(GuiGraphics g, Font font, Component text, int x, int y, int color) {
        text(g, font, text.getString(), x, y, color);
    }

    /** Text centred on {@code centerX}. */
    public static void centered(GuiGraphics g, Font font, String text, int centerX, int y, int color) {
        text(g, font, text, centerX - font.width(text) / 2, y, color);
    }

    /** The text cut to fit the width, ending in "…" when cut. */
    public static String fit(Font font, String text, int width) {
        if (font.width(text) <= width) {
            return text;
        }
        String cut = text;
        while (!cut.isEmpty() && font.width(cut + "…") > width) {
            cut = cut.substring(0, cut.length() - 1);
        }
        return cut + "…";
    }

    /** A translated key with its arguments, upper-cased. */
    public static String caps(String key, Object... args) {
        return Component.translatable(key, args).getString().toUpperCase(Locale.ROOT);
    }

    /** The colour with its alpha scaled by {@code factor}. */
    public static int fade(int color, float factor) {
        int alpha = Math.round((color >>> 24) * Math.max(0F, Math.min(1F, factor)));
        return alpha << 24 | color & 0xFFFFFF;
    }

    /** Blends ARGB {@code from} toward {@code to}; t = 0 gives from, 1 gives to. */
    public static int mix(int from, int to, float t) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xFF, b = to >>> shift & 0xFF;
            result |= Math.round(a + (b - a) * t) << shift;
        }
        return result;
    }
}
