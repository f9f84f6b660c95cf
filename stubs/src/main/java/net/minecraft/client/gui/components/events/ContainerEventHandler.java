// Stand-in for Minecraft's net.minecraft.client.gui.components.events.ContainerEventHandler: passes input
// to its children; a clicked child takes the focus, keys and typing go to the focused one.
package net.minecraft.client.gui.components.events;

import java.util.List;

public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    GuiEventListener getFocused();

    void setFocused(GuiEventListener child);

    @Override
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children())) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean mouseReleased(double mouseX, double mouseY, int button) {
        return getFocused() != null && getFocused().mouseReleased(mouseX, mouseY, button);
    }

    @Override
    default boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Unlike Minecraft, which passes a drag to the focused child only while dragging with the
        // left button, this stub passes every drag.
        return getFocused() != null && getFocused().mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    default boolean keyPressed(int key, int scanCode, int modifiers) {
        return getFocused() != null && getFocused().keyPressed(key, scanCode, modifiers);
    }

    @Override
    default boolean charTyped(char c, int modifiers) {
        return getFocused() != null && getFocused().charTyped(c, modifiers);
    }

    /** Moves the focus: the old child loses it, the new one gets it. */
    static GuiEventListener moveFocus(GuiEventListener old, GuiEventListener child) {
        if (old != null && old != child) {
            old.setFocused(false);
        }
        if (child != null) {
            child.setFocused(true);
        }
        return child;
    }
}
