// Stand-in for Minecraft's net.minecraft.client.gui.components.events.AbstractContainerEventHandler: keeps
// which child has the focus.
package net.minecraft.client.gui.components.events;

/**
 * Keeps no dragging flag, unlike the game's handler, which tracks whether a drag is under way.
 */
public abstract class AbstractContainerEventHandler implements ContainerEventHandler {
    private GuiEventListener focused;
    private boolean isFocused;

    @Override
    public GuiEventListener getFocused() {
        return focused;
    }

    @Override
    public void setFocused(GuiEventListener child) {
        focused = ContainerEventHandler.moveFocus(focused, child);
    }

    @Override
    public void setFocused(boolean value) {
        isFocused = value;
    }

    @Override
    public boolean isFocused() {
        return isFocused;
    }
}
