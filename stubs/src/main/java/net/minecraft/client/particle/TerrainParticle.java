// Stand-in for Minecraft's net.minecraft.client.particle.TerrainParticle: a block's breaking or hit particle.
package net.minecraft.client.particle;

public class TerrainParticle extends Particle {
    public TerrainParticle(double x, double y, double z) {
        super(null, x, y, z);
    }
}
