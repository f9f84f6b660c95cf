/*
 * Draws a pill switch whose track blends from the off color to the on color by an eased knob
 * position, and whose knob slides by the same factor; hovering lightens both colors. Pressing
 * flips the value and passes the new state to the callback, and narration reads the label with its
 * on/off status.
 */
package particlefilter.gui.widget;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import particlefilter.gui.Theme;

/** Flat pill switch: rounded track with a round knob that eases across. */
public class Toggle extends AbstractButton {

    public static final int WIDTH = 24;
    public static final int HEIGHT = 14;

    private final Consumer<Boolean> onChange;
    private final Anim knob;
    private final Anim hover = new Anim(0F);
    private boolean value;

    public Toggle(int x, int y, boolean value, Component message, Consumer<Boolean> onChange) {
        super(x, y, WIDTH, HEIGHT, message);
        this.value = value;
        this.onChange = onChange;
        // The knob starts at its resting end, so a new toggle does not animate in.
        this.knob = new Anim(value ? 1F : 0F);
    }

    public Toggle tooltip(Component hint) {
        setTooltip(Tooltip.create(hint));
        setTooltipDelay(FlatButton.TOOLTIP_DELAY);
        return this;
    }

    public boolean value() {
        return value;
    }

    @Override
    public void onPress() {
        value = !value;
        onChange.accept(value);
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // t runs from 0 to 1 at speed 18 and drives both the track blend and the knob slide.
        float t = knob.to(value ? 1F : 0F, 18F);
        float h = hover.to(active && isHoveredOrFocused() ? 1F : 0F, 16F);
        int off = Theme.mix(0xFF3A3F48, 0xFF4A505B, h);
        int on = Theme.mix(0xFF2DD4BF, 0xFF67E8D6, h);
        int track = Theme.mix(off, on, t);
        if (!active) track = Theme.fade(track, 0.4F);
        // A corner radius of half the height rounds the ends fully.
        Theme.rect(g, getX(), getY(), WIDTH, HEIGHT, HEIGHT / 2, track);
        // The knob travels WIDTH − HEIGHT = 10px; for example, t 0.5 places it at x + 2 + 5.
        int kx = getX() + 2 + Math.round(t * (WIDTH - HEIGHT));
        Theme.dot(g, kx, getY() + 2, HEIGHT - 4, active ? 0xFFF4F6F8 : 0xFF8A9099);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, CommonComponents.optionNameValue(
                getMessage(), CommonComponents.optionStatus(value)));
    }
}
