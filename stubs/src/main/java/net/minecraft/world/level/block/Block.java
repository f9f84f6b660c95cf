// Stand-in for Minecraft's net.minecraft.world.level.block.Block: a block type with the ambient particle
// its animate tick emits and the tags it belongs to, as the stand-in client's "block" line gives them.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final ParticleOptions ambient;
    private final Set<ResourceLocation> tags;
    private final BlockState defaultState = new BlockState(this);

    public Block(ParticleOptions ambient, Set<ResourceLocation> tags) {
        this.ambient = ambient;
        this.tags = tags;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean isIn(ResourceLocation tag) {
        return tags.contains(tag);
    }

    public Component getName() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return Component.translatable("block." + id.getNamespace() + "." + id.getPath().replace('/', '.'));
    }

    /** Client-side ambient effects: this block's particle, at its centre. */
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Minecraft's base Block does nothing in animateTick; this stub emits one particle on each
        // call.
        if (ambient != null) {
            level.addParticle(ambient, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 0, 0, 0);
        }
    }
}
