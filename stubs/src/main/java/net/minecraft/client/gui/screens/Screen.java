// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: a titled screen of widgets, built by
// init, drawn by render, and handed the input the stand-in client gives it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.network.chat.Component;

public abstract class Screen extends AbstractContainerEventHandler {
    /** Whether shift is held; set by the stand-in client. */
    public static boolean shiftDown;

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /**
     * Reads this flag instead of the keyboard, which the game's version polls for either shift
     * key.
     */
    public static boolean hasShiftDown() {
        return shiftDown;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        widgets.clear();
        setFocused(null);
        init();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    @Override
    public List<AbstractWidget> children() {
        return widgets;
    }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : List.copyOf(widgets)) {
            widget.render(g, mouseX, mouseY, partialTick);
        }
    }

    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, 0xC0101010);
    }

    /** Escape closes the screen; other keys go to the focused widget. */
    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Escape closes the screen here without asking; the game's screen checks shouldCloseOnEsc
        // first and also moves focus on tab and the arrow keys.
        if (key == 256) {
            onClose();
            return true;
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    public void setTooltipForNextRenderPass(Component tooltip) {
    }

    public void tick() {
    }

    public void removed() {
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }
}
