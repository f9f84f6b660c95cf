// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType (and SimpleParticleType, whose type
// is its own options).
package net.minecraft.core.particles;

public class ParticleType implements ParticleOptions {
    @Override
    public ParticleType getType() {
        return this;
    }
}
