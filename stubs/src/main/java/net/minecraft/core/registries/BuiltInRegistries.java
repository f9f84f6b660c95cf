// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: blocks and particle types,
// registered by the stand-in client as its world names them.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<ParticleType> PARTICLE_TYPE = new Registry<>();
}
