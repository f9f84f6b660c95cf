package particlefilter.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

/**
 * Selection list whose entries are horizontal rows of widgets rather than a single centered widget: each row hosts a
 * list of {@link AbstractWidget}s placed at explicit x offsets, with a {@link RowList.Row.Painter} drawing the row's
 * background behind them. The scrollbar is placed just past the right edge of the row span.
 *
 * <p>Rows are added directly through the inherited {@code addEntry}; {@link #setRows} swaps a fresh row set in while
 * preserving the current scroll position.
 */
public class RowList extends ContainerObjectSelectionList<RowList.Row> {

    private final int rowWidth;

    public RowList(Minecraft minecraft, int width, int height, int y, int slotHeight, int rowWidth) {
        super(minecraft, width, height, y, slotHeight);
        this.rowWidth = rowWidth;
    }

    public int getRowWidth() {
        return rowWidth;
    }

    @Override
    protected int getScrollbarPosition() {
        // The scrollbar sits 6 pixels past the row span: row left 100 and width 200 put it at x
        // 306.
        return getRowLeft() + rowWidth + 6;
    }

    /** Replaces the current rows with {@code rows}, keeping the scroll position so the list does not jump back to the
     * top when the rows are rebuilt. */
    public void setRows(List<Row> rows) {
        // The scroll is read before clearing and reapplied only after the new rows are added, so
        // the new content height is in place when it is set.
        double scroll = this.getScrollAmount();
        this.clearEntries();
        rows.forEach(this::addEntry);
        this.setScrollAmount(scroll);
    }

    public boolean isEmpty() {
        return this.children().isEmpty();
    }

    /** One scrollable row: a background painted across the row width and a list of widgets placed at fixed x offsets
     * within it. The row renders and reports the widgets as its children, so they draw, hit-test, and take keyboard
     * focus through {@link ContainerObjectSelectionList}. */
    public static class Row extends ContainerObjectSelectionList.Entry<Row> {

        /** Draws a row's background behind its widgets. */
        public interface Painter {
            void paint(GuiGraphics graphics, int x0, int y, int width, boolean hovered);
        }

        private final Painter painter;

        /** A widget placed at an x offset (relative to the row's left edge), vertically centered in the slot. */
        private record Placed(AbstractWidget widget, int x) {
        }

        private final List<Placed> placed = new ArrayList<>();
        /**
         * Kept in step with placed by add, since children and narratables return this list itself.
         */
        private final List<AbstractWidget> widgets = new ArrayList<>();

        public Row(Painter painter) {
            this.painter = painter;
        }

        public Row add(AbstractWidget widget, int x) {
            placed.add(new Placed(widget, x));
            widgets.add(widget);
            return this;
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
            // The background is painted first so the widgets draw over it.
            painter.paint(graphics, left, top, width, hovering);
            for (Placed p : placed) {
                // Positions are reassigned every frame because the row's top and left move with
                // scrolling; a widget keeps its last drawn position between frames. Vertical
                // centering truncates, so with height 25 and a 20-high widget the offset is 2 and
                // the spare pixel falls below.
                p.widget.setPosition(left + p.x, top + (height - p.widget.getHeight()) / 2);
                p.widget.render(graphics, mouseX, mouseY, partialTick);
            }
        }

        @Override
        public List<? extends GuiEventListener> children() {
            return widgets;
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return widgets;
        }
    }
}
