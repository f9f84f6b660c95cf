/*
 * Lays out fixed-height rows top to bottom with a gap, placing each row's widgets relative to the
 * row and the current scroll offset, so the widgets stay ordinary children for input and focus.
 * Scrolling keeps two values: targetScroll, which the wheel, focus changes and bar dragging move,
 * and scroll, which each render eases toward it before layout() repositions the widgets. Rendering
 * clips to the panel, paints only visible rows and their widgets, then draws a scrollbar in the
 * 8px right gutter. A row's tooltip appears after a delay while the mouse rests on that row's
 * empty space. setRows fills the panel and rebuilds the flat widget list that children() returns.
 */
package particlefilter.gui.widget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractContainerWidget;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import particlefilter.gui.Theme;

/**
 * Scrollable list of fixed-height rows. Each row's widgets stay real, focusable
 * children; the row's painter draws its backdrop.
 */
public class ScrollPanel extends AbstractContainerWidget {

    /** Paints a row's background: x,y,width,height, and mouse hover state. */
    public interface Painter {
        void paint(GuiGraphics g, int x, int y, int width, int height, boolean hovered);
    }

    public static final class Row {
        private final int height;
        private final Painter painter;
        /**
         * A widget plus its offset from the row's top-left corner.
         */
        private record Placed(AbstractWidget widget, int x, int y) {}
        private final List<Placed> placed = new ArrayList<>();
        private Component tooltip;

        public Row(int height, Painter painter) {
            this.height = height;
            this.painter = painter;
        }

        public Row add(AbstractWidget widget, int x) {
            // Vertically centers the widget; for example, a row of 24 with a widget of 20 gives y
            // 2.
            return add(widget, x, (height - widget.getHeight()) / 2);
        }

        public Row add(AbstractWidget widget, int x, int y) {
            placed.add(new Placed(widget, x, y));
            return this;
        }

        /** Hover hint for the whole row, shown on empty row space only. */
        public Row tooltip(Component hint) {
            this.tooltip = hint;
            return this;
        }
    }

    private static final int SCROLLBAR_SPACE = 8;

    private final List<Row> rows = new ArrayList<>();
    /**
     * Flattened list of every row's widgets in row order, so focus traversal and event dispatch
     * treat them as direct children.
     */
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private final int gap;
    /**
     * scroll is the eased offset currently drawn, and targetScroll is where it is heading.
     */
    private double scroll, targetScroll;
    private long lastFrame = -1;
    private boolean draggingBar;
    private Row tooltipRow;
    private long tooltipSince;
    private static final long TOOLTIP_DELAY_MS = 450L;

    public ScrollPanel(int x, int y, int width, int height, int gap) {
        super(x, y, width, height, Component.empty());
        this.gap = gap;
    }

    /** Row content is laid out this wide, leaving a reserved gutter for the scrollbar. */
    public int contentWidth() {
        return getWidth() - SCROLLBAR_SPACE;
    }

    /**
     * Replaces all rows and repositions the widgets at the current offset. It then sets both
     * scroll values to the clamped current offset, which drops any pending eased motion.
     */
    public void setRows(List<Row> newRows) {
        rows.clear();
        rows.addAll(newRows);
        widgets.clear();
        rows.forEach(r -> r.placed.forEach(p -> widgets.add(p.widget)));
        layout();
        setScrollAmount(scroll); // clamp to the new content
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    /**
     * Reports the target rather than the eased position, so a saved value is where scrolling was
     * heading.
     */
    public double scrollAmount() {
        return targetScroll;
    }

    /**
     * Jumps immediately with no easing, because both values are set together.
     */
    public void setScrollAmount(double value) {
        scroll = targetScroll = clampScroll(value);
    }

    /**
     * Sums row heights plus the gaps between rows, with no trailing gap; for example, heights 20
     * and 20 with gap 4 give 44, and no rows give 0.
     */
    private int contentHeight() {
        int total = 0;
        for (Row r : rows) total += r.height + gap;
        return Math.max(0, total - gap);
    }

    /**
     * This is 0 when the content fits, which hides the scrollbar and turns off wheel scrolling and
     * bar dragging.
     */
    private double maxScroll() {
        return Math.max(0, contentHeight() - getHeight());
    }

    private double clampScroll(double value) {
        return Math.max(0, Math.min(maxScroll(), value));
    }

    private void layout() {
        // Rounds the offset so widgets land on whole pixels, matching the rows painted in
        // renderWidget.
        int cy = getY() - (int) Math.round(scroll);
        for (Row r : rows) {
            for (Row.Placed p : r.placed) p.widget.setPosition(getX() + p.x, cy + p.y);
            cy += r.height + gap;
        }
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        long now = Util.getMillis();
        // The first frame counts as a full second, so the offset snaps straight to the target.
        float dt = lastFrame < 0 ? 1F : (now - lastFrame) / 1000F;
        lastFrame = now;
        // Clamped again every frame in case the panel height changed.
        targetScroll = clampScroll(targetScroll);
        // Closes min(1, dt × 20) of the gap, so a 50ms frame covers all of it; snapping once
        // within 0.3px ends the easing.
        scroll += (targetScroll - scroll) * Math.min(1F, dt * 20F);
        if (Math.abs(targetScroll - scroll) < 0.3) scroll = targetScroll;
        // Widgets move every frame so their hit boxes follow the animated offset.
        layout();

        boolean mouseInside = isMouseOver(mouseX, mouseY);
        Row hoveredRow = null;
        boolean overWidget = false;

        g.enableScissor(getX(), getY(), getX() + getWidth(), getY() + getHeight());
        int cy = getY() - (int) Math.round(scroll);
        for (Row r : rows) {
            // Skips rows entirely outside the viewport; partly visible rows are drawn and trimmed
            // by the scissor.
            if (cy + r.height >= getY() && cy < getY() + getHeight()) {
                // Excludes the scrollbar gutter, so hovering the bar does not highlight a row.
                boolean rowHover = mouseInside && mouseX < getX() + contentWidth()
                        && mouseY >= cy && mouseY < cy + r.height;
                if (rowHover) hoveredRow = r;
                r.painter.paint(g, getX(), cy, contentWidth(), r.height, rowHover);
                for (Row.Placed p : r.placed) {
                    p.widget.render(g, mouseX, mouseY, partialTick);
                    // A hovered widget suppresses the row tooltip, leaving room for the widget's
                    // own.
                    if (p.widget.isHovered()) overWidget = true;
                }
            }
            cy += r.height + gap;
        }
        g.disableScissor();

        renderScrollbar(g, mouseX, mouseY);
        updateRowTooltip(overWidget ? null : hoveredRow, now);
    }

    private void renderScrollbar(GuiGraphics g, int mouseX, int mouseY) {
        double max = maxScroll();
        if (max <= 0) return;
        int barW = 3;
        int x = getX() + getWidth() - barW;
        // Thumb height is the viewport's share of the content, at least 16px, computed in long to
        // avoid int overflow; for example, height 100 with content 400 gives 25.
        int thumbH = Math.max(16, (int) ((long) getHeight() * getHeight() / contentHeight()));
        // The thumb travels the height minus its own size as scroll goes from 0 to max.
        int thumbY = getY() + (int) ((getHeight() - thumbH) * (scroll / max));
        // Highlighted while dragging, or while the mouse is inside the panel within 4px left of
        // the bar.
        boolean active = draggingBar || (isMouseOver(mouseX, mouseY) && mouseX >= x - 4);
        Theme.rect(g, x, getY(), barW, getHeight(), 1, Theme.fade(0xFF2A2F37, 0.4F));
        Theme.rect(g, x, thumbY, barW, thumbH, 1, active ? 0xFF5A626E : 0xFF3E444E);
    }

    private void updateRowTooltip(Row hovered, long now) {
        // Restarts the delay whenever the hovered row changes, including to null.
        if (hovered != tooltipRow) {
            tooltipRow = hovered;
            tooltipSince = now;
        }
        // Shown only after 450ms on the same row, and only when the row has a hint and a screen is
        // open.
        if (tooltipRow != null && tooltipRow.tooltip != null && now - tooltipSince >= TOOLTIP_DELAY_MS
                && Minecraft.getInstance().screen != null) {
            Minecraft.getInstance().screen.setTooltipForNextRenderPass(tooltipRow.tooltip);
        }
    }

    @Override
    public List<? extends GuiEventListener> children() {
        return widgets;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!isMouseOver(mouseX, mouseY)) return false;
        // Left clicks in the gutter, from 2px past its left edge, start a drag and jump there; all
        // other clicks go to the child widgets.
        if (maxScroll() > 0 && mouseX >= getX() + getWidth() - SCROLLBAR_SPACE + 2 && button == 0) {
            draggingBar = true;
            scrollToMouse(mouseY);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingBar) { scrollToMouse(mouseY); return true; }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Ends any bar drag on every release, wherever the mouse is.
        draggingBar = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private void scrollToMouse(double mouseY) {
        double max = maxScroll();
        // Uses the same thumb size as rendering, guarded against division by zero when there is no
        // content.
        int thumbH = Math.max(16, (int) ((long) getHeight() * getHeight() / Math.max(1, contentHeight())));
        // Maps the mouse to the thumb's center; for example, top 0, height 100, thumb 25 and mouse
        // at 50 give (50 − 12.5) / 75 = 0.5. setScrollAmount clamps ratios outside 0..1.
        double ratio = (mouseY - getY() - thumbH / 2.0) / Math.max(1, getHeight() - thumbH);
        setScrollAmount(ratio * max);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (isMouseOver(mouseX, mouseY) && maxScroll() > 0) {
            // Moves 28px per wheel step and changes only the target, so rendering eases there.
            targetScroll = clampScroll(targetScroll - scrollY * 28);
            return true;
        }
        return false;
    }

    @Override
    public void setFocused(boolean focused) {
        // Losing focus clears the focused child; gaining focus does nothing here.
        if (!focused) setFocused((GuiEventListener) null);
    }

    @Override
    public void setFocused(GuiEventListener child) {
        super.setFocused(child);
        // Scroll the focused widget's row fully into view.
        if (!(child instanceof AbstractWidget focused)) return;
        // Top of the current row in content space, accumulated without the scroll offset.
        int rowY = 0;
        for (Row r : rows) {
            for (Row.Placed p : r.placed) {
                if (p.widget != focused) continue;
                // Scrolls up to the row's top if it lies above the view; otherwise scrolls down
                // just enough for its bottom to meet the view's bottom. For example, a 100px view
                // with a 20px row at 120 gives a target of 40.
                if (rowY < targetScroll) {
                    targetScroll = rowY;
                } else if (rowY + r.height > targetScroll + getHeight()) {
                    targetScroll = rowY + r.height - getHeight();
                }
                targetScroll = clampScroll(targetScroll);
                return;
            }
            rowY += r.height + gap;
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {}
}
