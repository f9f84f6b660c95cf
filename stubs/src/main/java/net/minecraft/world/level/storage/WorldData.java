// Stand-in for Minecraft's net.minecraft.world.level.storage.WorldData: the single-player world's name.
package net.minecraft.world.level.storage;

public record WorldData(String getLevelName) {
}
