// Stand-in for Minecraft's net.minecraft.world.phys.HitResult: what the crosshair is on.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { MISS, BLOCK }

    public abstract Type getType();
}
