// Stand-in for Minecraft's net.minecraft.client.gui.narration.NarratedElementType.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    /**
     * Only TITLE here; Minecraft also has POSITION, HINT and USAGE.
     */
    TITLE
}
