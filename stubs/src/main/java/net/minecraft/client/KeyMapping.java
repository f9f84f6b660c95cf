// Stand-in for Minecraft's net.minecraft.client.KeyMapping: a named key with its presses and held state.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** One press of the key. */
    public void click() {
        clickCount++;
    }

    /** Takes one press not yet handled, if any. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}
