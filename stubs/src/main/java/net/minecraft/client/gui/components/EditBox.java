// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox: a one-line text field. Typing
// appends at the end; text the filter refuses or past the max length is not taken.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;
    private Component hint;
    private int textColor = 0xE0E0E0;
    private boolean textShadow = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            if (responder != null) {
                responder.accept(value);
            }
        }
    }

    public String getValue() {
        return value;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            // Truncation goes through setValue here, so a filter that refuses the shorter text
            // leaves the value too long; the game's field cuts the value without asking the
            // filter.
            setValue(value.substring(0, maxLength));
        }
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextShadow(boolean shadow) {
        textShadow = shadow;
    }

    public boolean isBordered() {
        return true;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!isFocused() || value.length() >= maxLength) {
            return false;
        }
        setValue(value + c);
        return true;
    }

    @Override
    public void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (isBordered()) {
            g.fill(getX() - 1, getY() - 1, getX() + getWidth() + 1, getY() + getHeight() + 1, 0xFFA0A0A0);
            g.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0xFF000000);
        }
        int textY = getY() + (getHeight() - 8) / 2;
        if (value.isEmpty() && hint != null && !isFocused()) {
            g.drawString(font, hint.getString(), getX() + 4, textY, 0xFF707070, false);
        } else {
            // The underscore shows on every frame while focused and always sits at the end,
            // whereas the game's field blinks its cursor at the cursor position.
            g.drawString(font, value + (isFocused() ? "_" : ""), getX() + 4, textY, textColor, textShadow);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, getMessage());
    }
}
