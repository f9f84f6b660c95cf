package particlefilter.gui;

import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import particlefilter.gui.widget.FlatButton;
import particlefilter.gui.widget.ScrollPanel;
import particlefilter.gui.widget.TextField;
import particlefilter.render.ZoneRenderer;

/**
 * Shared base for the ParticleFilter screens: the back convention, the
 * scroll panel, widget factories and spinner helpers.
 */
public abstract class PfScreen extends Screen {
    protected final Screen parent;
    protected ScrollPanel panel;
    protected double savedScroll;
    /**
     * Set from widget callbacks and consumed in tick(), so the rebuild never runs from inside the
     * callback of a widget it is about to replace.
     */
    private boolean refreshPending;

    protected PfScreen(Component title, Screen parent) {
        super(title);
        this.parent = parent;
    }

    @Override public boolean isPauseScreen() { return false; }

    /** Backs out to the parent screen. */
    @Override public void onClose() { minecraft.setScreen(parent); }

    /** Clears the editor's live world markers on close. */
    @Override public void removed() {
        // Runs whenever this screen is replaced, so a screen that wants a marker shown must
        // publish it again.
        ZoneRenderer.highlighted = null;
        ZoneRenderer.preview = null;
    }

    /** Re-init with scroll preserved. */
    protected void refresh() {
        // Captured before rebuildWidgets drops the old panel. On the first init the panel is null
        // and the scroll stays 0.
        if (panel != null) savedScroll = panel.scrollAmount();
        rebuildWidgets();
    }

    /** Defer a re-init until the next tick — for widget callbacks. */
    protected void refreshNextTick() { refreshPending = true; }

    @Override
    public void tick() {
        if (refreshPending) {
            // Cleared before refresh, so a refresh requested during the rebuild waits for the next
            // tick.
            refreshPending = false;
            refresh();
        }
    }

    protected ScrollPanel addPanel(int x, int y, int width, int height, int gap) {
        panel = addRenderableWidget(new ScrollPanel(x, y, width, height, gap));
        return panel;
    }

    protected void setRows(List<ScrollPanel.Row> rows) {
        panel.setRows(rows);
        // Applied after the rows are in place, so the restored amount is measured against the new
        // content.
        panel.setScrollAmount(savedScroll);
    }

    protected FlatButton button(FlatButton.Style style, Component label, int x, int y, int w, int h,
                                Runnable onPress) {
        return addRenderableWidget(new FlatButton(style, label, x, y, w, h, onPress));
    }

    /** A row-sized button for the right side of a panel row (positioned later). */
    protected FlatButton rowButton(FlatButton.Style style, Component label, int width,
                                   Runnable onPress) {
        return new FlatButton(style, label, 0, 0, width, 16, onPress);
    }

    /** Width reserved for a spinner control in a scroll panel. */
    public static final int SPINNER_WIDTH = 84;

    /** Adds a spinner (− box +) at panel-local x; parse + clamp. */
    protected void spinner(ScrollPanel.Row row, int x, int value, int min, int max,
                           Component tooltip, IntConsumer onValue) {
        // 16 + 2 + 48 + 2 + 16 = 84, which is SPINNER_WIDTH. The minus button sits at x, the box
        // at x + 18 and the plus button at x + 68.
        TextField box = new TextField(font, 0, 0, 48, 16, tooltip).tooltip(tooltip);
        // Nine characters allow at most 999,999,999, or a minus sign plus 8 digits, which both fit
        // in an int.
        box.setMaxLength(9);
        // Empty text and a lone "-" pass so the user can clear the box and retype. The minus sign
        // is allowed only when the range goes below zero.
        box.setFilter(s -> s.matches(min < 0 ? "-?\\d*" : "\\d*"));
        box.setValue(Integer.toString(value));
        box.setResponder(s -> parse(s, min, max, onValue));
        row.add(new FlatButton(FlatButton.Style.SECONDARY, Component.literal("\u2212"),
                0, 0, 16, 16, () -> step(box, -1, min, max)), x);
        row.add(box, x + 18);
        row.add(new FlatButton(FlatButton.Style.SECONDARY, Component.literal("+"),
                0, 0, 16, 16, () -> step(box, 1, min, max)), x + SPINNER_WIDTH - 16);
    }

    private static void parse(String text, int min, int max, IntConsumer onValue) {
        // Partial input such as "" or "-" is ignored. Out-of-range numbers stay in the box but are
        // never reported, so the model keeps its last valid value.
        if (!text.matches("-?\\d+")) return;
        try {
            int v = Integer.parseInt(text);
            if (v >= min && v <= max) onValue.accept(v);
        } catch (NumberFormatException ignored) {}
    }

    private static void step(TextField box, int delta, int min, int max) {
        int current;
        try {
            current = Integer.parseInt(box.getValue());
        } catch (NumberFormatException e) {
            // Stepping from an empty box starts at 0, or at min when min is above 0.
            current = Math.max(min, 0);
        }
        // Holding Shift steps by 10 instead of 1.
        if (Screen.hasShiftDown()) delta *= 10;
        /* clamp the stepped value to the allowed range */
        box.setValue(Integer.toString(Math.max(min, Math.min(max, current + delta))));
    }

    /** A small label row that doubles as a group separator. */
    protected ScrollPanel.Row sectionRow(String label) {
        return new ScrollPanel.Row(16, (g, x, y, w, h, hov) ->
                Theme.text(g, font, label, x + 2, y + 6, 0xFF5D6570));
    }

    /** A hint that wraps to the row width. */
    protected ScrollPanel.Row hintRow(Component text, int width) {
        // Wraps at width - 8 for 4 px of padding on each side. Each line is 11 px tall, so 2 lines
        // give a 28 px row.
        List<FormattedCharSequence> lines = font.split(text, width - 8);
        return new ScrollPanel.Row(lines.size() * 11 + 6, (g, x, y, w, h, hov) -> {
            for (int i = 0; i < lines.size(); i++) {
                g.drawString(font, lines.get(i), x + 4, y + 3 + i * 11, 0xFF9AA2AD, false);
            }
        });
    }

    /** Centered "nothing here yet" block (title + wrapped body). */
    protected void drawEmptyState(GuiGraphics g, Component title, Component body,
                                  int centerX, int y, int width) {
        Theme.centered(g, font, title.getString(), centerX, y, 0xFFE6E8EB);
        y += 16;
        for (FormattedCharSequence line : font.split(body, Math.min(width, 260))) {
            // Each line is centered by offsetting it by half its own width.
            g.drawString(font, line, centerX - font.width(line) / 2, y, 0xFF9AA2AD, false);
            y += 11;
        }
    }

    /** Toggles a widget's active flag; returns it for chaining. */
    protected static <T extends AbstractWidget> T active(T widget, boolean active) {
        widget.active = active;
        return widget;
    }
}
