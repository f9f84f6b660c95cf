// Stand-in for Minecraft's net.minecraft.world.level.Level: the members the mod and the stand-in client use.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    private final ResourceKey<Level> dimension;
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public abstract BlockState getBlockState(BlockPos pos);

    public abstract void addParticle(ParticleOptions options, double x, double y, double z,
                                     double xd, double yd, double zd);
}
