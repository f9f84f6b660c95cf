// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the blocks the stand-in client
// placed, its particles, and the blocks' animate ticks (where the mod's mixin redirects the call).
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;

public class ClientLevel extends Level {
    private static final BlockState AIR = new Block(null, Set.of()).defaultBlockState();

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final RandomSource random = RandomSource.create();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xd, yd, zd);
    }

    public void tick() {
        // Only the game time advances here, while Minecraft's client tick also updates the level's
        // other time-based state.
        gameTime++;
    }

    /** Ambient effects of every block within {@code range} blocks of the point. */
    public void animateTick(int x, int y, int z, int range) {
        // Each call here ticks every stored block inside the cube, unlike Minecraft, which samples
        // random positions around the player.
        blocks.forEach((pos, state) -> {
            if (Math.abs(pos.getX() - x) <= range && Math.abs(pos.getY() - y) <= range
                    && Math.abs(pos.getZ() - z) <= range) {
                doAnimateTick(pos, state);
            }
        });
    }

    private void doAnimateTick(BlockPos pos, BlockState state) {
        Block block = state.getBlock();
        if (!ModLoader.redirect("doAnimateTick", block, state, this, pos, random)) {
            block.animateTick(state, this, pos, random);
        }
    }
}
