// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractContainerWidget: a widget holding
// child widgets, which get its clicks, keys and typing.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * Scrolling is not passed on to children here, whereas the game's container gives it to the child
 * under the pointer.
 */
public abstract class AbstractContainerWidget extends AbstractWidget implements ContainerEventHandler {
    private GuiEventListener focused;

    public AbstractContainerWidget(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    @Override
    public GuiEventListener getFocused() {
        return focused;
    }

    @Override
    public void setFocused(GuiEventListener child) {
        focused = ContainerEventHandler.moveFocus(focused, child);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return ContainerEventHandler.super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return ContainerEventHandler.super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return ContainerEventHandler.super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        return ContainerEventHandler.super.keyPressed(key, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        return ContainerEventHandler.super.charTyped(c, modifiers);
    }
}
