// Stand-in for Minecraft's net.minecraft.network.chat.CommonComponents: the narration texts the mod builds.
package net.minecraft.network.chat;

public class CommonComponents {
    public static Component optionNameValue(Component name, Component value) {
        return Component.literal(name.getString() + ": " + value.getString());
    }

    public static Component optionStatus(boolean on) {
        return Component.translatable(on ? "options.on" : "options.off");
    }
}
