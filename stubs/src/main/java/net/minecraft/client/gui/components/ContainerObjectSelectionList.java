// Stand-in for Minecraft's net.minecraft.client.gui.components.ContainerObjectSelectionList: a scrolling
// list of entries, just enough for the mod's RowList (entries and their scroll).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>>
        extends AbstractContainerWidget {
    private final List<E> entries = new ArrayList<>();
    private final int itemHeight;
    private double scrollAmount;

    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.itemHeight = itemHeight;
    }

    @Override
    public List<E> children() {
        return entries;
    }

    protected int addEntry(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    protected void clearEntries() {
        entries.clear();
    }

    public double getScrollAmount() {
        return scrollAmount;
    }

    public void setScrollAmount(double value) {
        scrollAmount = Math.max(0, Math.min(Math.max(0, entries.size() * itemHeight - getHeight()), value));
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + getWidth() / 2 - getRowWidth() / 2;
    }

    protected int getScrollbarPosition() {
        return getX() + getWidth() - 6;
    }

    /**
     * Every entry is drawn from the list's top edge, even rows scrolled out of view, with no
     * clipping and no scrollbar; the game's list starts rows a few pixels down, clips them to its
     * area and draws a scrollbar.
     */
    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int top = getY() - (int) scrollAmount;
        for (int i = 0; i < entries.size(); i++, top += itemHeight) {
            boolean hovering = mouseY >= top && mouseY < top + itemHeight && isMouseOver(mouseX, mouseY);
            entries.get(i).render(g, i, top, getRowLeft(), getRowWidth(), itemHeight, mouseX, mouseY, hovering,
                    partialTick);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }

    public abstract static class Entry<E extends Entry<E>> extends AbstractContainerEventHandler {
        public abstract void render(GuiGraphics g, int index, int top, int left, int width, int height,
                                    int mouseX, int mouseY, boolean hovering, float partialTick);

        public abstract List<? extends NarratableEntry> narratables();
    }
}
