// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: paints fills and text into an image it
// holds, clipped by the scissor, and keeps each string it drew. A plain stand-in, not a renderer.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    /** A string drawn at x, y. */
    public record Drawn(int x, int y, String text) {}

    public final BufferedImage image;
    public final List<Drawn> drawn = new ArrayList<>();
    private final Graphics2D graphics;
    private Rectangle scissor;

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        scissor = new Rectangle(0, 0, width, height);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new java.awt.Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (scissor.contains(x, y)) {
            drawn.add(new Drawn(x, y, text));
        }
        // A colour with no alpha is drawn opaque, as the game does.
        graphics.setColor(new java.awt.Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        graphics.drawString(text, x, y + 8);
        return x + font.width(text);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissor = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        graphics.setClip(scissor);
    }

    public void disableScissor() {
        scissor = new Rectangle(0, 0, image.getWidth(), image.getHeight());
        graphics.setClip(null);
    }
}
