// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the player's position, and messages
// printed as the stand-in client shows them.
package net.minecraft.client.player;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer {
    private Vec3 feet;

    public LocalPlayer(double x, double y, double z) {
        setPos(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        feet = new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(feet);
    }

    public Vec3 getEyePosition() {
        return new Vec3(feet.x, feet.y + 1.62, feet.z);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        // Only prints the text here, where Minecraft shows it in chat or above the hotbar.
        Main.print((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
