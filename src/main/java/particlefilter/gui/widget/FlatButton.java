/*
 * Draws a flat button itself: a style switch picks the fill and text colors, using a hover factor
 * eased by an Anim as the blend amount. A loading bar, when set, then paints over that fill. A
 * style-specific layout draws the label last. Builder-style setters return this so creation can be
 * chained, and pressing runs the supplied Runnable.
 */
package particlefilter.gui.widget;

import java.time.Duration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import particlefilter.gui.Theme;

/** Self-drawn flat button: accent fills, hover easing, loading progress and selected nav. */
public class FlatButton extends AbstractButton {

    /**
     * Selects the fill and text branch in renderWidget; NAV and OPTION also get left-aligned label
     * layouts, while every other style centers its label.
     */
    public enum Style {SECONDARY, PRIMARY, DANGER, GHOST, NAV, OPTION}

    /** Shared tooltip delay so every hint appears equally fast. */
    public static final Duration TOOLTIP_DELAY = Duration.ofMillis(350);

    private final Style style;
    private final Runnable onPress;
    private final Anim hover = new Anim(0F);
    private boolean selected;
    /**
     * Only the NAV style draws this, right-aligned; null hides it and gives its width back to the
     * label.
     */
    private String badge;
    private float progress = -1; // <0 = not loading, else 0..1

    public FlatButton(Style style, Component message, int x, int y, int width, int height, Runnable onPress) {
        super(x, y, width, height, message);
        this.style = style;
        this.onPress = onPress;
    }

    /**
     * Only DANGER, NAV and OPTION read this; DANGER switches to its bright red fill and dark text
     * when selected.
     */
    public FlatButton selected(boolean value) {
        this.selected = value;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public FlatButton badge(String value) {
        this.badge = value;
        return this;
    }

    public FlatButton tooltip(Component hint) {
        setTooltip(Tooltip.create(hint));
        setTooltipDelay(TOOLTIP_DELAY);
        return this;
    }

    /**
     * Sets the inherited active flag; most styles switch to dimmed colors, and the hover factor
     * eases to 0 while inactive.
     */
    public FlatButton enabled(boolean value) {
        this.active = value;
        return this;
    }

    /**
     * Any value of 0 or more shows a progress bar over the normal fill, and values above 1 draw as
     * a full bar; a negative value hides the bar again.
     */
    public void setProgress(float value) {
        this.progress = value;
    }

    @Override
    public void onPress() { onPress.run(); }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        // Eases toward 1 at speed 16 only while the button is active and hovered or focused; the
        // result is the 0..1 blend factor for the hover colors below.
        float h = hover.to(active && isHoveredOrFocused() ? 1F : 0F, 16F);
        int x = getX(), y = getY(), w = getWidth(), ht = getHeight();
        // Buttons 16px or taller get rounder corners.
        int radius = ht >= 16 ? 3 : 2;

        // Default light label color; the branches below override it where a style needs another.
        int text = 0xFFE6E8EB;
        switch (style) {
            case PRIMARY -> {
                if (!active) {
                    Theme.rect(g, x, y, w, ht, radius, 0xFF2A2F37);
                    text = 0xFF5D6570;
                } else {
                    Theme.rect(g, x, y, w, ht, radius, Theme.mix(0xFF2DD4BF, 0xFF67E8D6, h));
                    text = 0xFF04201C;
                }
            }
            case SECONDARY -> {
                Theme.rect(g, x, y, w, ht, radius, active
                        ? Theme.mix(0xFF2A2F37, 0xFF363C46, h)
                        : Theme.fade(0xFF2A2F37, 0.5F));
                if (!active) text = 0xFF5D6570;
            }
            case DANGER -> {
                if (selected) {
                    Theme.rect(g, x, y, w, ht, radius, Theme.mix(0xFFF26D6D, 0xFFFF8A8A, h));
                    text = 0xFF2A0E0E;
                } else {
                    Theme.rect(g, x, y, w, ht, radius, Theme.mix(0xFF3A1E21, 0xFF4E2529, h));
                    text = active ? 0xFFF26D6D : 0xFF5D6570;
                }
            }
            case GHOST -> {
                // GHOST has no fill at rest; the hover factor fades one in.
                if (h > 0) Theme.rect(g, x, y, w, ht, radius, Theme.fade(0xFF363C46, h));
                text = active ? Theme.mix(0xFF9AA2AD, 0xFFE6E8EB, h) : 0xFF5D6570;
            }
            case NAV -> {
                if (selected) {
                    Theme.rect(g, x, y, w, ht, radius, 0xFF22262D);
                } else if (h > 0) {
                    Theme.rect(g, x, y, w, ht, radius, Theme.fade(0xFF1A1D23, h));
                }
                // A 2px accent bar, inset 4px at the top and bottom, marks the selected entry.
                if (selected) Theme.rect(g, x, y + 4, 2, ht - 8, 1, 0xFF2DD4BF);
                text = selected ? 0xFFE6E8EB : Theme.mix(0xFF9AA2AD, 0xFFE6E8EB, h);
            }
            case OPTION -> {
                if (selected) {
                    Theme.rect(g, x, y, w, ht, radius, 0xFF22262D);
                } else if (h > 0) {
                    Theme.rect(g, x, y, w, ht, radius, Theme.fade(0xFF1A1D23, h));
                }
                text = selected ? 0xFFE6E8EB : Theme.mix(0xFF9AA2AD, 0xFFE6E8EB, h);
            }
        }

        if (progress >= 0) {
            // The bar fills the interior, inset 1px on each side; for example, width 102 at
            // progress 0.5 gives round(100 × 0.5) = 50px.
            int filled = Math.round((w - 2) * Math.min(1F, progress));
            // Repaints the whole button in a plain color so the style fill drawn above does not
            // show through.
            Theme.rect(g, x, y, w, ht, radius, 0xFF2A2F37);
            if (filled > 0) Theme.rect(g, x + 1, y + 1, filled, ht - 2, Math.max(0, radius - 1), 0xFF145F56);
            text = 0xFFE6E8EB;
        }

        // Vertically centers 8px-tall text; for example, height 20 gives y + 6.
        int ty = y + (ht - 8) / 2;
        String label = getMessage().getString();
        switch (style) {
            case NAV -> {
                // Reserves the badge width plus 6px so the fitted label cannot run under the
                // badge.
                int badgePad = badge == null ? 0 : font.width(badge) + 6;
                Theme.text(g, font, Theme.fit(font, label, w - 16 - badgePad), x + 10, ty, text);
                if (badge != null) {
                    int bw = font.width(badge);
                    Theme.text(g, font, badge, x + w - 6 - bw, ty, selected ? 0xFF2DD4BF : 0xFF5D6570);
                }
            }
            case OPTION -> {
                // Draws a 6px dot, vertically centered at x + 6; the label starts after it at x +
                // 17.
                Theme.dot(g, x + 6, y + (ht - 6) / 2, 6, selected ? 0xFF2DD4BF : Theme.mix(0xFF2A2F37, 0xFF363C46, h));
                Theme.text(g, font, Theme.fit(font, label, w - 20), x + 17, ty, text);
            }
            // Every other style centers the label, fitted to the width minus 6px.
            default -> Theme.centered(g, font, Theme.fit(font, label, w - 6), x + w / 2, ty, text);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
