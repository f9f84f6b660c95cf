// Stand-in for Minecraft's net.minecraft.network.chat.Component (and MutableComponent): literal or
// translated text; styles and colours are kept out of the text.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class Component {
    private final String text;
    private final String key;
    private final Object[] args;

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    public Component withStyle(ChatFormatting style) {
        // The style is dropped here, while Minecraft's MutableComponent records it.
        return this;
    }

    public Component withColor(int color) {
        // The colour is ignored here, while Minecraft's MutableComponent records it in its style.
        return this;
    }

    /** The text, translated with its {@code %s} / {@code %1$s} arguments filled in. */
    public String getString() {
        if (key == null) {
            return text;
        }
        String template = Language.get(key);
        Object[] shown = Arrays.stream(args)
                .map(arg -> arg instanceof Component c ? c.getString() : String.valueOf(arg)).toArray();
        try {
            return String.format(Locale.ROOT, template, shown);
        } catch (IllegalFormatException e) {
            return template;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
