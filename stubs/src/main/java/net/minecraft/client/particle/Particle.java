// Stand-in for Minecraft's net.minecraft.client.particle.Particle: a particle at a point, remembering the
// options it was made from (null for one added directly).
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.AABB;

public class Particle {
    public final ParticleOptions options;
    private final AABB box;

    public Particle(ParticleOptions options, double x, double y, double z) {
        this.options = options;
        this.box = new AABB(x - 0.1, y - 0.1, z - 0.1, x + 0.1, y + 0.1, z + 0.1);
    }

    public AABB getBoundingBox() {
        return box;
    }
}
