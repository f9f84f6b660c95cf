// Stand-in for Minecraft's net.minecraft.client.gui.components.events.GuiEventListener: input a GUI element
// may take; by default it takes none.
package net.minecraft.client.gui.components.events;

/**
 * Has no mouseMoved, keyReleased or isMouseOver, for which the game's interface gives defaults.
 */
public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    default boolean keyPressed(int key, int scanCode, int modifiers) {
        return false;
    }

    default boolean charTyped(char c, int modifiers) {
        return false;
    }

    void setFocused(boolean focused);

    boolean isFocused();
}
