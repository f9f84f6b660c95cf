// Stand-in for Minecraft's net.minecraft.client.Camera: where the world is seen from.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public record Camera(Vec3 getPosition) {
}
