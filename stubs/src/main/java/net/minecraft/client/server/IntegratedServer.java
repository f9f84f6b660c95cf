// Stand-in for Minecraft's net.minecraft.client.server.IntegratedServer: the single-player world's server.
package net.minecraft.client.server;

import net.minecraft.world.level.storage.WorldData;

public record IntegratedServer(WorldData getWorldData) {
}
