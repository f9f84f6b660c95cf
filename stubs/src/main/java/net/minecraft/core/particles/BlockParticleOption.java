// Stand-in for Minecraft's net.minecraft.core.particles.BlockParticleOption: a particle of a block state.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public record BlockParticleOption(ParticleType getType, BlockState getState) implements ParticleOptions {
}
