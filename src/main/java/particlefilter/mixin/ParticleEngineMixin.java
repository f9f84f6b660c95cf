/*
 * Filters particles where the particle engine takes them in, and at the break and hit effects of
 * blocks. createParticle is checked first, by the particle type's registry id. When it lets a
 * particle through, it sets a shared flag so that the add call that follows skips its own check.
 * Particles added without createParticle are recorded and checked by class name, at the centre of
 * their bounding box. Particles are recorded for the scan, and checked against particle rules,
 * only while a scan runs or particle rules exist.
 */
package particlefilter.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import particlefilter.filter.FilterRules;
import particlefilter.scan.ParticleScan;

/**
 * Hides particles as they spawn and feeds the scan: typed particles by their type id, particles added
 * directly (breaking particles, other mods') by their class name, and a hidden block's breaking and
 * hit particles.
 */
@Mixin(ParticleEngine.class)
public class ParticleEngineMixin {

    /** Set when createParticle lets a particle through, so that its add isn't recorded or checked again. */
    private static boolean passing;

    /**
     * Setting a null return value cancels creation, so no particle is made for these options.
     */
    @Inject(method = "createParticle", at = @At("HEAD"), cancellable = true)
    private void particlefilter$createParticle(ParticleOptions options, double x, double y, double z,
                                               double xd, double yd, double zd, CallbackInfoReturnable<Particle> cir) {
        // Reset on each entry so that only the add which follows this call can be skipped.
        passing = false;
        if (FilterRules.hasParticleRules() || ParticleScan.isRunning()) {
            // The id is the registry key as text, for example minecraft:smoke.
            String id = String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()));
            // The true marks the record as coming from a typed particle. Directly added particles
            // are recorded with false.
            ParticleScan.record(id, true, x, y, z);
            if (FilterRules.isParticleHidden(id, x, y, z)) {
                cir.setReturnValue(null);
                return;
            }
        }
        // Block particles of a hidden block are dropped even when there are no particle rules and
        // no scan is running.
        if (options instanceof BlockParticleOption block && FilterRules.isBlockHidden(block.getState())) {
            cir.setReturnValue(null);
            return;
        }
        passing = true;
    }

    /** Clears the flag when the provider made no particle, so add wasn't called. */
    @Inject(method = "createParticle", at = @At("RETURN"))
    private void particlefilter$createdParticle(ParticleOptions options, double x, double y, double z,
                                                double xd, double yd, double zd, CallbackInfoReturnable<Particle> cir) {
        passing = false;
    }

    @Inject(method = "add", at = @At("HEAD"), cancellable = true)
    private void particlefilter$add(Particle particle, CallbackInfo ci) {
        // The flag is used up here, so only the first add after a let-through createParticle skips
        // the check.
        if (passing) {
            passing = false;
            return;
        }
        if (FilterRules.hasParticleRules() || ParticleScan.isRunning()) {
            // A directly added particle has no type, so its class name is its id, for example
            // net.minecraft.client.particle.TerrainParticle.
            String id = particle.getClass().getName();
            // The position checked against zones is the centre of the particle's bounding box.
            Vec3 center = particle.getBoundingBox().getCenter();
            ParticleScan.record(id, false, center.x, center.y, center.z);
            if (FilterRules.isParticleHidden(id, center.x, center.y, center.z)) {
                ci.cancel();
            }
        }
    }

    @Inject(method = "destroy", at = @At("HEAD"), cancellable = true)
    private void particlefilter$destroy(BlockPos pos, BlockState state, CallbackInfo ci) {
        // destroy receives the broken block's state directly.
        if (FilterRules.isBlockHidden(state)) {
            ci.cancel();
        }
    }

    @Inject(method = "crack", at = @At("HEAD"), cancellable = true)
    private void particlefilter$crack(BlockPos pos, Direction side, CallbackInfo ci) {
        // crack gets only a position, so the state is read from the loaded level. When there is no
        // level, nothing is cancelled.
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null && FilterRules.isBlockHidden(mc.level.getBlockState(pos))) {
            ci.cancel();
        }
    }
}
