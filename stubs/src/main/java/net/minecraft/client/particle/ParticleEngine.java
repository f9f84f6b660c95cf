// Stand-in for Minecraft's net.minecraft.client.particle.ParticleEngine: holds the particles made, with the
// mod's mixin handlers called where Mixin weaves them (at the head of each method, and where createParticle
// returns).
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;

public class ParticleEngine {
    public final List<Particle> particles = new ArrayList<>();

    public Particle createParticle(ParticleOptions options, double x, double y, double z,
                                   double xd, double yd, double zd) {
        CallbackInfoReturnable<Particle> cir = new CallbackInfoReturnable<>("createParticle", true);
        if (ModLoader.inject("createParticle", cir, options, x, y, z, xd, yd, zd)) {
            return cir.getReturnValue();
        }
        Particle particle = new Particle(options, x, y, z);
        add(particle);
        ModLoader.inject("createParticle", "RETURN", new CallbackInfoReturnable<>("createParticle", false, particle),
                options, x, y, z, xd, yd, zd);
        return particle;
    }

    public void add(Particle particle) {
        if (!ModLoader.inject("add", new CallbackInfo("add", true), particle)) {
            particles.add(particle);
        }
    }

    /** Breaking particles: a 2×2×2 spread through the block. */
    public void destroy(BlockPos pos, BlockState state) {
        if (ModLoader.inject("destroy", new CallbackInfo("destroy", true), pos, state)) {
            return;
        }
        // Eight particles at fixed points, where the game spreads a denser grid of particles over
        // the block's shape.
        for (int i = 0; i < 8; i++) {
            add(new TerrainParticle(pos.getX() + 0.25 + (i & 1) * 0.5, pos.getY() + 0.25 + (i >> 1 & 1) * 0.5,
                    pos.getZ() + 0.25 + (i >> 2 & 1) * 0.5));
        }
    }

    /** One hit particle on the top face. */
    public void crack(BlockPos pos, Direction side) {
        if (!ModLoader.inject("crack", new CallbackInfo("crack", true), pos, side)) {
            // The side is ignored and the particle always sits just above the top face, unlike the
            // game, which places it on the face that was hit.
            add(new TerrainParticle(pos.getX() + 0.5, pos.getY() + 1.05, pos.getZ() + 0.5));
        }
    }
}
