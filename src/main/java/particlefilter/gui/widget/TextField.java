/*
 * Restyles an EditBox by drawing its own outlined box, whose border blends toward the accent as
 * focus eases in. The base class then draws the text and cursor within a width narrowed by 8px,
 * while isBordered reports false.
 */
package particlefilter.gui.widget;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

import particlefilter.gui.Theme;

/** {@link EditBox} drawn in the widget language: flat fill, clear border, accent focus. */
public class TextField extends EditBox {

    private final Anim focus = new Anim(0F);
    private boolean drawingText;

    public TextField(Font font, int x, int y, int width, int height, Component narration) {
        super(font, x, y, width, height, narration);
        setTextShadow(false);
        setTextColor(0xE6E8EB);
    }

    public TextField tooltip(Component hint) {
        setTooltip(Tooltip.create(hint));
        setTooltipDelay(FlatButton.TOOLTIP_DELAY);
        return this;
    }

    @Override
    public boolean isBordered() {
        // drawingText is true only during renderWidget, so any other caller still sees the
        // configured border setting.
        return !drawingText && super.isBordered();
    }

    @Override
    public void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        float f = focus.to(isFocused() ? 1F : 0F, 16F);
        int border = Theme.mix(isHovered() ? 0xFF363C46 : 0xFF2A2F37,
                0xFF2DD4BF, f);
        Theme.outlined(g, getX(), getY(), getWidth(), getHeight(), 3, border, 0xFF0E1013);
        int textWidth = getWidth();
        drawingText = true;
        // Narrowed only for the base draw; the finally block restores the width even if drawing
        // throws.
        setWidth(textWidth - 8);
        try {
            super.renderWidget(g, mouseX, mouseY, partialTick);
        } finally {
            setWidth(textWidth);
            drawingText = false;
        }
    }
}
